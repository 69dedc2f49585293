/*
 * Declares charging an order's total fee to the user's electronic wallet.
 */
package com.pellevex.anjia.illegal.presenter;

public interface EWalletPayPresenter {
    void deductMoney(String orderNo, String totalFee);
}
