/*
 * Declares a single no-argument entry point, getOilCardActivationLost.
 */
package com.pellevex.anjia.refuel.presenter;

public interface OilCardActivationLostPresenter {
    void getOilCardActivationLost();
}
