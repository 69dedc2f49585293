/*
 * Declares the one call a view makes to start code verification.
 */
package com.pellevex.anjia.refuel.presenter;

public interface VerifyCodePresenter {
    void verifyCode();

}
