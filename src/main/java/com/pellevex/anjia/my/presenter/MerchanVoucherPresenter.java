/*
 * Declares the single request that loads merchant vouchers.
 */
package com.pellevex.anjia.my.presenter;

public interface MerchanVoucherPresenter {
    void getMerchanVoucher();
}
