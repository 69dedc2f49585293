/*
 * Posts a third-party binding request built from a BindThirdPartyVo and maps the reply onto
 * BindThirdPartyListener. Failure texts come from the application's string resources, which are
 * fetched once before the request and captured by the callback. Code 200 yields the extra data as
 * a BindThirdPartyDto. Code 10001 becomes a failure whose message starts with 10001##, which lets
 * a listener tell it apart from other failures. Every other code forwards the plain server
 * message.
 */
package com.pellevex.anjia.home.model.login;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BindThirdPartyVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindThirdPartyModelImpl implements BindThirdPartyModel {
    @Override
    public void bindThirdParty(BindThirdPartyVo vo, final BindThirdPartyListener listener) {
        final String url = "https://admin.service.example/PellevexBackstage/userInfo/bindThirdParty.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        // Resources come from the application instance, so this model needs no context argument.
        final Resources res =AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body fails with the generic req_failure text without being
                // parsed.
                if (TextUtils.isEmpty(result)) {
                    listener.bindThirdPartyFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()){
                        case 200:
                            BindThirdPartyDto dto = baseDto.getExtrDatas(BindThirdPartyDto.class);
                            listener.bindThirdPartySuccess(dto);
                            break;
                        case 10001:
                            // For example, a server message X reaches the listener as 10001##X.
                            listener.bindThirdPartyFailure("10001##"+baseDto.getMsg());
                            break;
                        default:
                            listener.bindThirdPartyFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors map to three texts: timeout, unknown host (shown as no network), and a
                // generic failure for everything else.
                if (ex instanceof SocketTimeoutException) {
                    listener.bindThirdPartyFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.bindThirdPartyFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.bindThirdPartyFailure(res.getString(R.string.req_failure));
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
