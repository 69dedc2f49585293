/*
 * Declares one action that loads the lock installment details.
 */
package com.pellevex.anjia.lock.installment.presenter;

public interface GetLockInstallmentPresenter {
    void getLockInstallment();
}
