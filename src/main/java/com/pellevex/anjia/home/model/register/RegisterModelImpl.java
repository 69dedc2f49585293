/*
 * Sends registration and verification-code requests with xUtils, building POST parameters from a
 * RegisterVo through HttpUtil. Each reply is parsed with fastjson into a RegisterDto, and its
 * string code chooses which OnLoadImageListListener method receives a user-facing message. Both
 * methods return at once, and results arrive later through an anonymous CommonCallback.
 */
package com.pellevex.anjia.home.model.register;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.RegisterDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.RegisterVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterModelImpl implements RegisterModle{

    /**
     * One listener serves both requests. onFailure gets a null Throwable when the server's code
     * rejects the request, and the caught exception when the transport fails.
     */
    public interface OnLoadImageListListener {

        void onSuccess(String succInfo);

        void onFailure(String errorInfo, Throwable ex);

        void onGetVerificationCodeSuccess(String succInfo);

        void onGetVerificationCodeFail(String errorInfo);
    }

    @Override
    public void register(final OnLoadImageListListener listener, RegisterVo registerVo)
    {
        // The VO's fields become the POST parameters, and the request runs asynchronously, so
        // register returns before any callback fires.
        RequestParams params = HttpUtil.convertVo2Params(registerVo, "https://admin.service.example/PellevexBackstage/smController/register.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                RegisterDto registerDto = JSON.parseObject(result, RegisterDto.class);
                // Codes 101, 110, 104, 105 and 102 each report a fixed failure message with no
                // exception. Any other code that is not 32 characters long is only logged.
                switch (registerDto.getCode()){
                    case "101":
                        listener.onFailure("请填写完整后再提交",null);
                        break;
                    case "110":
                        listener.onFailure("请输入正确的手机号",null);
                        break;
                    case "104":
                        listener.onFailure("验证码已过期",null);
                        break;
                    case "105":
                        listener.onFailure("验证码不正确",null);
                        break;
                    case "102":
                        listener.onFailure("用户已存在，请直接登录",null);
                    default:
                        // a 32-character code marks a successful registration
                        if(registerDto.getCode().length() == 32){
                            listener.onSuccess("注册成功");
                        }
                }
                // The raw reply is logged after the dispatch, whichever branch ran.
                LogUtil.d(result);


            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The listener receives a generic network message together with the exception.
                listener.onFailure("网络异常，请检查网络",ex);

            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void getVerificationCode(final OnLoadImageListListener listener, RegisterVo registerVo){
        // The RegisterVo is posted to the same endpoint as register, but the reply is read with
        // its own code table.
        RequestParams params = HttpUtil.convertVo2Params(registerVo, "https://admin.service.example/PellevexBackstage/smController/register.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RegisterDto registerDto = JSON.parseObject(result, RegisterDto.class);
                // Codes 103 and 1033 both report that the code was sent, and 101, 102, 104, 105
                // and 110 report failures. Unmatched codes reach no listener method.
                switch (registerDto.getCode()){
                    case "104":
                        listener.onGetVerificationCodeFail("验证码已过期");
                        break;
                    case "105":
                        listener.onGetVerificationCodeFail("验证码不正确");
                        break;
                    case "1033":
                        listener.onGetVerificationCodeSuccess("验证码已发送到您手机");
                        break;
                    case "103":
                        listener.onGetVerificationCodeSuccess("验证码已发送到您手机");
                        break;
                    case "102":
                        listener.onGetVerificationCodeFail("用户已存在，请直接登录");
                        break;
                    case "101":
                        listener.onGetVerificationCodeFail("请填写完整后再提交");
                        break;
                    case "110":
                        listener.onGetVerificationCodeFail("请输入正确的手机号");
                        break;

                }
                LogUtil.d(result);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Transport errors go to onFailure rather than onGetVerificationCodeFail, so
                // callers of getVerificationCode must handle both.
                listener.onFailure("网络异常，请检查网络",ex);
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
