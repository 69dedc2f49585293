/*
 * Declares the one voucher-claim action that a view triggers.
 */
package com.pellevex.anjia.home.presenter.receivevouchers;

public interface ReceiveVouchersPresenter {

    void receiveVouchers();//领取抵用券
}
