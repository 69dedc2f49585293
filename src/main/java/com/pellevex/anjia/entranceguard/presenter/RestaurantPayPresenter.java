/*
 * Single-call contract that starts a payment order, named toPayParkingRecord.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface RestaurantPayPresenter {
    void toPayParkingRecord();
}
