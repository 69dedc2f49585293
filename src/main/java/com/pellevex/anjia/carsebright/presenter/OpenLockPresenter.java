/*
 * Presenter calls for opening a lock and checking an order's status.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface OpenLockPresenter {
    void openLock();

    void onCheckOrderStatue();
}
