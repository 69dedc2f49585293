/*
 * Declares one action that looks up a city code.
 */
package com.pellevex.anjia.lock.installment.presenter;

public interface GetCityCodePresenter {
    void getCityCode();
}
