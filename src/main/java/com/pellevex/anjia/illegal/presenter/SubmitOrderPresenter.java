/*
 * Contract for submitting a violation-handling order and paying it by wallet, Alipay or WeChat,
 * implemented by SubmitOrderPresenterImpl.
 */
package com.pellevex.anjia.illegal.presenter;

import android.app.Activity;
import android.os.Handler;

public interface SubmitOrderPresenter {
    void submitOrder();

    void goWalletPay(String outTradeNo, double totalFee);

    void goAliPay(Activity activity, Handler handler, String orderNo, double money);

    void goWXPay(Activity activity, String orderNo, double payMoney);
}
