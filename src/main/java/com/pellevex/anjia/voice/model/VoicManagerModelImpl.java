/*
 * Deletes a voice on the server and reports the result to a VoicManagerListener. Parameters come
 * from the given BaseVo, and the POST runs asynchronously through xUtils. The reply is parsed with
 * fastjson. Code 200 hands the whole BaseDto to the success callback. Empty replies, other codes
 * and transport errors become failure messages.
 */
package com.pellevex.anjia.voice.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VoicManagerModelImpl implements VoicManagerModel {
    @Override
    public void deleteVoiceDevice(BaseVo baseVo, final VoicManagerListener voicManagerListener) {
        // Any BaseVo subtype can be passed; its fields decide what the server receives, such as
        // the id set by the presenter.
        RequestParams requestParams= HttpUtil.convertVo2Params(baseVo, "https://admin.server.example/smartVoice/delVoice.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is logged and reported with the same message used for transport
                // errors other than timeouts.
                if (TextUtils.isEmpty(result)){
                    voicManagerListener.deleteVoiceFailuer("删除失败");
                    LogUtil.e("删除失败，服务器返回空值。。。");
                }else {
                    BaseDto baseDto= JSON.parseObject(result, BaseDto.class);
                    // The full BaseDto is passed on success so the caller can read its message;
                    // other codes are reported and also logged.
                    if (baseDto.getCode()== 200){
                        voicManagerListener.deleteVoiceSuccess(baseDto);
                    }else {
                        voicManagerListener.deleteVoiceFailuer(baseDto.getMsg());
                        LogUtil.e(baseDto.getMsg());
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets a connection message, and other errors reuse the generic
                // delete-failure text.
                if (ex instanceof SocketTimeoutException){
                    voicManagerListener.deleteVoiceFailuer("连接服务器失败，请稍候再试");
                }else {
                    voicManagerListener.deleteVoiceFailuer("删除失败");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
