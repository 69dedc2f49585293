/*
 * Posts a third-party login request built from the given value object and turns the asynchronous
 * xUtils reply into calls on the listener. A non-empty reply is parsed as a BaseDto and routed by
 * its code: 10004 means logged in, while 10000 and every other code mean failure. On 10004 the
 * returned third-party data is copied into a LoginDto and, when a user name is present, saved to
 * shared preferences before success is reported. Transport errors become localized failure
 * messages chosen by exception type.
 */
package com.pellevex.anjia.home.model.login;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.ThirdPartyLoginDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ThirdPartyLoginModelImpl implements ThirdPartyLoginModel {
    @Override
    public void thirdPartyLogin(ThirdPartyLoginVo thirdPartyLoginVo, final ThirdPartyLoginListener listener) {
        String url = "https://admin.example/Backstage/newLogin/thirdPartyLogin.jhtml";
        // Request parameters come from HttpUtil, given the value object and the URL.
        RequestParams requestParams = HttpUtil.convertVo2Params(thirdPartyLoginVo, url);
        // Resolved once and declared final so the anonymous callback below can read localized
        // strings from it.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            /**
             * 请求成功
             * @param result 请求结果
             *
             */
            @Override
            public void onSuccess(String result) {

                // An empty or null body is treated as a generic request failure without any
                // parsing.
                if (TextUtils.isEmpty(result)){
                    listener.thirdPartyLoginFailure(res.getString(R.string.req_failure));
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()){
                        case 10000:
                            // Code 10000 reports the code itself, "10000", as the failure text
                            // rather than a server or localized message.
                            listener.thirdPartyLoginFailure("10000");
                            break;
                        case 10004:
                            //获得登录中的userId和openId，保存到本地
                            ThirdPartyLoginDto thirdPartyLoginDto = baseDto.getExtrDatas(ThirdPartyLoginDto.class);
                            LoginDto loginDto = new LoginDto();
                            LoginDto.extrDatas extrDatas = loginDto.new extrDatas();
                            loginDto.setMsg(baseDto.getMsg());
                            extrDatas.setAvatar(thirdPartyLoginDto.getAvatar());
                            extrDatas.setDocumentCode(thirdPartyLoginDto.getDocumentCode());
                            extrDatas.setOpenId(thirdPartyLoginDto.getOpened());
                            loginDto.setExtrDatas(extrDatas);
                            // The server's user name serves as the local userId key.
                            String userId = thirdPartyLoginDto.getUserName();
                            // With an empty user name nothing is stored, but success is still
                            // reported below.
                            if(!TextUtils.isEmpty(userId)){
                                SharedPreferencesUtil.write("AXD", "userId", userId);
                                // Per-user data lives in a store named from the id, e.g. userId
                                // "42" gives "user_42", holding the LoginDto under "loginInfo".
                                SharedPreferencesUtil.write("user_" + userId, "loginInfo", loginDto);
                            }
                            // The listener receives the third-party DTO, not the LoginDto that was
                            // stored.
                            listener.thirdPartyLoginSuccess(thirdPartyLoginDto);
                            break;
                        default:
                            // Any other code passes the server's msg through as the failure text.
                            listener.thirdPartyLoginFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            /**
             * 请求出现异常
             * @param ex 异常信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeout and unknown host get their own messages; every other error falls back to
                // the generic failure string.
                if (ex instanceof SocketTimeoutException) {
                    listener.thirdPartyLoginFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.thirdPartyLoginFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.thirdPartyLoginFailure(res.getString(R.string.req_failure));
                }
                // The stack trace is printed after the listener has been told.
                ex.printStackTrace();
            }

            /**
             * 请求取消
             * @param cex
             */
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            /**
             * 请求结束
             */
            @Override
            public void onFinished() {

            }
        });
    }
}
