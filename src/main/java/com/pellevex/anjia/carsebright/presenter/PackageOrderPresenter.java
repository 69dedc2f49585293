/*
 * Presenter calls for placing a package order and cancelling one.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface PackageOrderPresenter {
    void bookingOrder();

    void cancelOrder(long orderId);
}
