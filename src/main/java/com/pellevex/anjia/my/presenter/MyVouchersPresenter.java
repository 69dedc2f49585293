package com.pellevex.anjia.my.presenter;

/**
 * Vouchers page by page: getMyVoucher loads the next page, getMyVoucherRefresh starts again from
 * page 1.
 */
public interface MyVouchersPresenter {
    void getMyVoucher();

    void getMyVoucherRefresh();
}
