/*
 * Posts the fields of a VerifyCodeVo to the refuel verify-code endpoint and reports the result to
 * a VerifyCodeListener. A BaseDto code of 200 passes the server message to verifyCodeSuccess. An
 * empty body or any other code calls verifyCodeFailure with the generic failure string or the
 * server message. Transport errors map to timeout, no-network or generic failure strings.
 * Cancellation and completion are ignored, so the listener hears nothing if the request is
 * cancelled.
 */
package com.pellevex.anjia.refuel.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.vo.VerifyCodeVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerifyCodeModelImpl implements VerifyCodeModel{

    @Override
    public void verifyCode(VerifyCodeVo vo, final VerifyCodeListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo,
                "https://gateway.example/gas/userGas/refuel/verifyCode.jhtml");
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported as a generic failure before any parsing is attempted.
                if (TextUtils.isEmpty(result)) {
                    listener.verifyCodeFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()) {
                        case 200:
                            listener.verifyCodeSuccess(baseDto.getMsg());
                            break;
                        default:
                            listener.verifyCodeFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only these two exception types get specific text. Any other throwable gets the
                // generic message, and the stack trace is printed in every case.
                if (ex instanceof SocketTimeoutException) {
                    listener.verifyCodeFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.verifyCodeFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.verifyCodeFailure(res.getString(R.string.req_failure));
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
