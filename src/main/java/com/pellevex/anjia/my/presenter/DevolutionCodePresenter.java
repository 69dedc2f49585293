/*
 * Declares the single call that asks for the devolution codes.
 */
package com.pellevex.anjia.my.presenter;

public interface DevolutionCodePresenter {
    void getDevolutionCodes();
}
