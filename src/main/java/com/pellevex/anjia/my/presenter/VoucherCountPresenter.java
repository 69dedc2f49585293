/*
 * Declares the single request for voucher counts.
 */
package com.pellevex.anjia.my.presenter;

public interface VoucherCountPresenter {

    void getVoucherCounts();

}
