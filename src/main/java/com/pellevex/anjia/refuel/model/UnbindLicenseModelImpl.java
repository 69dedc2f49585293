/*
 * Posts an unbind-license request and reports the result to the listener, using localized resource
 * strings for empty replies and network errors. It follows the same steps as the review-result
 * model, but it only passes on the server's message and reads no data.
 */
package com.pellevex.anjia.refuel.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.vo.UnbindLicenseVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnbindLicenseModelImpl implements UnbindLicenseModel {
    @Override
    public void unbindLicense(UnbindLicenseVo unbindLicenseVo, final UnbindLicenseListener listener) {
        // Resources are captured before posting so the callback can read localized strings once
        // the reply arrives.
        final Resources res = AxdApplication.getInstance().getResources();
        RequestParams requestParams = HttpUtil.convertVo2Params(unbindLicenseVo,
                "https://admin.gas-service.example/gas/user/unbindLicense.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is reported with the generic failure message and is never
                // parsed.
                if (TextUtils.isEmpty(result)) {
                    listener.unbindLicenseFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Code 200 leads to success and any other code to failure; both pass on the
                    // server's message.
                    switch (baseDto.getCode()) {
                        case 200:
                            listener.unbindLicenseSuccess(baseDto.getMsg());
                            break;
                        default:
                            listener.unbindLicenseFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolved hosts each get their own message; every other error
                // falls back to the generic failure message.
                if (ex instanceof SocketTimeoutException) {
                    listener.unbindLicenseFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.unbindLicenseFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.unbindLicenseFailure(res.getString(R.string.req_failure));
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
