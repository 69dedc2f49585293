/*
 * Requests a devolution code from the backend and reports it through DevolutionCodeListListener.
 * getDevolutionCode posts the converted value object asynchronously, and the callback sorts the
 * reply into failure or success. An empty body, the 45001 code, a missing devolutionCode field or
 * a transport error each become a user-facing failure message. A non-empty devolutionCode becomes
 * success. A cancelled request reaches neither listener method, because onCancelled and onFinished
 * do nothing.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class DevolutionCodeModelImpl implements DevolutionCodeModel {
    @Override
    public void getDevolutionCode(BaseVo vo,final DevolutionCodeListListener listener){
        String url = "https://admin.backend.example/PellevexBackstage/devolutionLicense/devolutionCodeObtain.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo,url),new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A body without length fails early with the no-data message, before any JSON
                // parsing is attempted.
                if (!StringUtils.hasLength(result)) {
                    listener.getDevolutionCodeFailure( "服务器未返回数据……");
                    return;
                }
                JSONObject object = JSON.parseObject(result);
                String code = object.getString("code");
                // The 45001 code is checked first, and its message tells the user the account is
                // signed in elsewhere. Any other code value, including none, falls through to the
                // devolutionCode check.
                if ("45001".equals(code)) {
                    listener.getDevolutionCodeFailure("您的账号已在别处登录，请重新登录");
                    return;
                }
                // Success depends only on a non-empty devolutionCode field, not on the code field;
                // a reply with a code but no devolutionCode gets the same no-data text as an empty
                // body.
                String authCode = object.getString("devolutionCode");
                if (StringUtils.hasLength(authCode)) {
                    listener.getDevolutionCodeSuccess(authCode);
                } else {
                    listener.getDevolutionCodeFailure("服务器未返回数据……");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a socket timeout gets the connection message; every other error gets the
                // generic retry text.
                if (ex instanceof SocketTimeoutException) {
                    listener.getDevolutionCodeFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.getDevolutionCodeFailure("未获取到相关数据，请稍后再试");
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

    /**
     * Callback contract for getDevolutionCode: the success method receives the devolutionCode
     * string and the failure method receives a message ready to show.
     */
    public interface DevolutionCodeListListener {
        public void getDevolutionCodeSuccess(String code);

        public void getDevolutionCodeFailure(String msg);
    }
}
