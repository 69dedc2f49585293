/*
 * Declares the two requests a brake presenter handles: open and close.
 */
package com.pellevex.anjia.home.presenter.brake;

public interface OpenBrakePresenter {
    void OpenBrake();
    void CloseBrake();
}
