/*
 * Implements both authorization-release requests as asynchronous xUtils POSTs built from an empty
 * BaseVo plus body parameters. Each callback parses the reply as a BaseDto and treats code 200 as
 * success; otherwise it passes the server's msg to the failure method. Network errors map to fixed
 * messages, and the two methods share no state.
 */
package com.pellevex.anjia.my.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RelieveMyDevolutedLicenseModelImpl implements RelieveMyDevolutedLicenseModel {

    @Override
    public void relieveMyDevolutedLicense(final RelieveMyDevolutedLicenseListener listener, String license) {
        // A fresh BaseVo supplies the common parameters; the license is added as a body parameter
        // after conversion.
        BaseVo baseVo = new BaseVo();
        RequestParams rp = HttpUtil.convertVo2Params(baseVo,
                "https://admin.example/licensePlate/relieveMyDevolutedLicense.jhtml");//解除授权
        rp.addBodyParameter("license", license);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto;
                // An empty or null reply body is reported as a failure before any parsing is
                // attempted.
                if (TextUtils.isEmpty(result)) {
                    listener.relieveMyDevolutedLicenseFailure("解除授权失败，请稍候再试");
                } else {
                    baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()) {
                        case 200:
                            // On success the listener receives the server's msg text, not a value
                            // computed here.
                            listener.relieveMyDevolutedLicenseSuccess(baseDto.getMsg());
                            break;
                        default:
                            listener.relieveMyDevolutedLicenseFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Messages for a timeout and for an unknown host come from string resources
                // through the application instance; other errors use a fixed failure text.
                Resources res=AxdApplication.getInstance().getResources();
                if (ex instanceof SocketTimeoutException) {
                    listener.relieveMyDevolutedLicenseFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.relieveMyDevolutedLicenseFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.relieveMyDevolutedLicenseFailure("解除授权失败，请稍候再试");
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

    @Override
    public void relieveDevolutedLicense(String license,String devolutedUserName, final RelieveDevolutedLicenseListener listener) {
        BaseVo baseVo = new BaseVo();
        RequestParams rp = HttpUtil.convertVo2Params(baseVo,
                "https://admin.example/licensePlate/relieveOthersDevolutedLicense.jhtml");//解除授权
        rp.addBodyParameter("license", license);
        // The name is sent only when StringUtils.hasLength accepts it; otherwise the request
        // carries only the license.
        if(StringUtils.hasLength(devolutedUserName)){
            rp.addBodyParameter("devolutedUserName", devolutedUserName);
        }
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike relieveMyDevolutedLicense, this reply is parsed without an empty-body
                // check, and success carries no data.
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if(baseDto.getCode() == 200){
                    listener.relieveDevolutedLicenseSuccess();
                }else{
                    listener.relieveDevolutedLicenseFailure(baseDto.getMsg());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only timeouts get their own message here; every other error, including an
                // unknown host, shares one failure text.
                if (ex instanceof SocketTimeoutException) {
                    listener.relieveDevolutedLicenseFailure("连接服务器超时,请稍后再试");
                } else {
                    listener.relieveDevolutedLicenseFailure("取消授权失败,请稍后再试");
                }
            }

            // Cancellation and completion are ignored in both methods, so a cancelled request
            // leaves the listener uncalled.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
