/*
 * Contract in which the implementor supplies a verification code, phone and type, the three fields
 * of SetVerifyCodeVo, and receives either a result or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;

public interface VerifyCodeView extends BaseView{

    String getVerificationCode();

    String getVerificationPhone();

    String getVerificationType();

    void verifyCodeSuccess(String result);

    void verifyCodeFailure(String message);

}
