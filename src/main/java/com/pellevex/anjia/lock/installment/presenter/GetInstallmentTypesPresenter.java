/*
 * Declares one action that fetches the available installment types.
 */
package com.pellevex.anjia.lock.installment.presenter;

public interface GetInstallmentTypesPresenter {
    void getInstallmentTypes();
}
