/*
 * Declares one action that loads a list of lock installment records.
 */
package com.pellevex.anjia.lock.installment.presenter;

public interface GetMyLockInstallmentPresenter {
    void getMyLockinstallment();
}
