/*
 * Declares four payment actions: fetching a funds order, then settling it by wallet, Alipay or
 * WeChat Pay.
 */
package com.pellevex.anjia.lock.installment.presenter;

import android.app.Activity;
import android.os.Handler;

public interface GenFundsOrderPresenter {

    void getFundsOrder();

    void goWalletPay(String type,double deductionAmount);

    void goAliPay(Activity activity,Handler handler,String orderNo,double money);

    void goWXPay(Activity activity,String orderNo,double paymentAmount);
}
