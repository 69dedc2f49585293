/*
 * Posts the caller's base fields plus an access number to the remote-open endpoint through xUtils,
 * then maps the asynchronous reply onto the listener. A fastjson-parsed body with code 200 means
 * success, an empty body or any other code means error, and a socket timeout gets its own timeout
 * callback.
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

public class RemoteOpenModelImpl implements RemoteOpenModel{

    @Override
    public void remoteOpen(BaseVo baseVo,String accessNumber,final RemoteOpenListener listener) {
        // The request is built from the caller's baseVo and the URL, and accessNumber is then
        // added as an extra body field.
        RequestParams params = HttpUtil.convertVo2Params(baseVo,"https://server.example/intelligent/access/wifi/remoteOpen.jhtml");
        params.addBodyParameter("accessNumber",accessNumber);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.remoteOpenError("服务器异常...");
                }else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    // Only code 200 counts as success. For example, a body with code 500 passes
                    // its server-supplied msg to remoteOpenError.
                    if (baseDto.getCode() == 200) {
                        listener.remoteOpenSuccess(baseDto);
                    } else {
                        listener.remoteOpenError(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.remoteOpenTimeOut("连接服务器超时，请稍后再试...");
                } else {
                    listener.remoteOpenError("远程开门失败");
                }
                ex.printStackTrace();
            }

            // Cancellation and completion are ignored, so a cancelled request reaches no listener
            // method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
