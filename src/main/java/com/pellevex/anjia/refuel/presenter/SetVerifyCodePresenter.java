/*
 * Declares the single action that submits a verification code check.
 */
package com.pellevex.anjia.refuel.presenter;

public interface SetVerifyCodePresenter {
    void verifyCode();
}
