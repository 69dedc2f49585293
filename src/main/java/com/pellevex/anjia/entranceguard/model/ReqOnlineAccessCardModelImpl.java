/*
 * Posts a room number to the access-card endpoint and reports the result. For code 200, the
 * response's extra data is converted to OnlineCardAllDto and passed to the success callback. Empty
 * bodies, non-200 codes and network errors become failure messages.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqOnlineAccessCardModelImpl implements ReqOnlineAccessCardModel {
    @Override
    public void reqOnlineAccessCard(String roomNumber,final OnReqOnlineAccessCardListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://server.example/intelligent/access/wifi/reqAccessCard.jhtml");
        params.addBodyParameter("roomNumber",roomNumber);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw response is logged before any checks, even when it is empty.
                LogUtil.e(result);
                if (TextUtils.isEmpty(result)){
                    listener.reqOnlineAccessCardFailure("没有获取到用户门禁卡信息,请稍候再试");
                } else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        // Whatever getExtrDatas returns for OnlineCardAllDto is passed straight to
                        // the success callback.
                        OnlineCardAllDto datas = baseDto.getExtrDatas(OnlineCardAllDto.class);
                        listener.reqOnlineAccessCardSuccess(datas);
                    } else {
                        listener.reqOnlineAccessCardFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // There is no separate timeout callback; a timeout only gets its own failure text.
                if (ex instanceof SocketTimeoutException) {
                    listener.reqOnlineAccessCardFailure("连接服务器超时,请稍候再试");
                } else {
                    listener.reqOnlineAccessCardFailure("获取用户门禁卡信息失败,请稍候再试");
                }
                ex.printStackTrace();
            }

            // Cancellation produces no callback.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
