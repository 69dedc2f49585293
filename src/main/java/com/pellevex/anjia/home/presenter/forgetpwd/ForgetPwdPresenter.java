/*
 * Declares the two actions of the password-reset screen: submit the reset, or request a
 * verification code.
 */
package com.pellevex.anjia.home.presenter.forgetpwd;

public interface ForgetPwdPresenter {
    public void forgetpwd() ;
    public void getVerificationCode();
}
