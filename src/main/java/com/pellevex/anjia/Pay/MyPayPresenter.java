/*
 * Presenter operations that start a WeChat, Alipay or wallet payment for an order number and
 * amount.
 */
package com.pellevex.anjia.Pay;

import android.os.Handler;

import com.pellevex.anjia.base.BaseActivity;

public interface MyPayPresenter {
    void goWXPay(BaseActivity activity, final String outTradeNo, final double totalFee, final String body,String constantPayType);

    void goAliPay(BaseActivity activity,Handler mHandler,String outTradeNo,double totalFee,String subject,String body);

    void goWalletPay(String outtradeno,double totalfee);
}
