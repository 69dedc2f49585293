/*
 * Contract for paying an order from the user's wallet balance. The outcome comes back through
 * DeductMoneyListener as either success or a failure message.
 */
package com.pellevex.anjia.illegal.model;

/**
 * 电子钱包支付接口
 */

public interface EWalletPayModel {
    void deductMoney(String orderNumber,String trade_no,DeductMoneyListener listener);

    interface DeductMoneyListener{
        void deductMoneySuccess();
        void deductMoneyFailure(String detailMessage);
    }
}
