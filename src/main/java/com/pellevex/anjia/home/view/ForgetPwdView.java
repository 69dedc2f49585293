/*
 * Screen contract for password reset: supplies user name, new password and a random code. Separate
 * callbacks report the reset and the verification-code request.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface ForgetPwdView extends BaseView {
    String getUsername();
    String getPassWord1();
    String getRandom();
    void forgetpwdSuccess(String result);
    void forgetpwdFail(String msg);
    void onGetVerificationCode(String errMsg);
    void onGetVerificationCodeFail(String errMsg);
}
