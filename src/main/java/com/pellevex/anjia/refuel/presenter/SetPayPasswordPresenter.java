/*
 * Declares the single action that submits a payment password setting.
 */
package com.pellevex.anjia.refuel.presenter;

public interface SetPayPasswordPresenter {
    void setPayPassword();
}
