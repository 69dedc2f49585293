/*
 * Verification-code contract shaped like VerifyCodeView, but it does not extend BaseView and its
 * failure callback is spelled verifyCodeFailuer.
 */
package com.pellevex.anjia.refuel.view;

public interface SetVerifyCodeView {

    String getVerificationCode();

    String getVerificationPhone();

    String getVerificationType();

    void verifyCodeSuccess(String str);

    void verifyCodeFailuer(String message);

}
