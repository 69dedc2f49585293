/*
 * Declares starting and stopping the Bluetooth scan for nearby locks.
 */
package com.pellevex.anjia.lock.searchlock.presenter;

public interface SearchLockPresenter {
    void searchLock();
    void stopSearchLock();
}
