/*
 * Deletes a submitted bind-application record on the property-management server. The BaseVo
 * becomes POST parameters and xUtils sends them asynchronously. The callback then picks one of the
 * two listener methods: an empty body or a non-200 code fails, while code 200 succeeds and passes
 * on the whole parsed BaseDto so the caller can read its fields.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DelApplyBindRecordModelImpl implements DelApplyBindRecordModel {
    @Override
    public void delApplyBindRecord(BaseVo baseVo, final DelApplyBindRecordListener listener) {
        String delUrl = "https://portal.example/propertyMgr/roomMgr/delApplyBindRecord.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo, delUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty is true for both null and "", so a missing body fails without
                // reaching the parser.
                if (TextUtils.isEmpty(result)){
                    listener.delApplyBindRecordFailuer("删除用户提交申请记录失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200){
                        // Passes the full BaseDto rather than only its message, unlike most
                        // sibling models.
                        listener.delApplyBindRecordSuccess(baseDto);
                    }else{
                        listener.delApplyBindRecordFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts are told apart from other errors. The stack trace is printed after the
                // listener has been notified.
                if (ex instanceof SocketTimeoutException){
                    listener.delApplyBindRecordFailuer("连接服务器失败，请稍候再试");
                }else{
                    listener.delApplyBindRecordFailuer("删除用户提交申请记录失败");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
