/*
 * Screen contract for a funds payment: it supplies the fund number and pay type, then receives
 * order-creation or wallet-payment results.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;

public interface GenFundsOrderView extends BaseView {

    String fundsNo();
    String payType();
    void getFoudsOrderSuccess(String orderNo,String payType);
    void getFoudsOrderFailure(String msg);

    void walletPaySuccess(String msg);
    void walletPayFailuer(String msg);

}
