/*
 * Declares the single call that starts the oil type and station request.
 */
package com.pellevex.anjia.refuel.presenter;

public interface OilTypeStationPresenter {
    void reqOilTypeStation();
}
