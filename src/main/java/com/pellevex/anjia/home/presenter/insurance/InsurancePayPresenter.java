/*
 * Payment actions for insurance orders: server-side pay, Alipay SDK pay and WeChat pay.
 */
package com.pellevex.anjia.home.presenter.insurance;

import android.app.Activity;
import android.os.Handler;

public interface InsurancePayPresenter {
    void goPay(int payType,String outOrderNo);

    void goAliPay(Activity activity, Handler handler, String orderNo);
    void goWXPay(Activity activity, String orderNo);
}
