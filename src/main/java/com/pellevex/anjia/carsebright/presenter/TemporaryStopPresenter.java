/*
 * Declares the fee lookup and order-payment calls for temporary parking.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface TemporaryStopPresenter {
    void getTemporaryStopCarMoney();

    void startPay(Long parkingCarId, Integer payType);
}
