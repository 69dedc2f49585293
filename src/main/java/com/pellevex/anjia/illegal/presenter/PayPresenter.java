/*
 * Declares starting an Alipay payment that reports through a Handler, and starting a WeChat
 * payment.
 */
package com.pellevex.anjia.illegal.presenter;

import android.app.Activity;
import android.os.Handler;

public interface PayPresenter {
    //获取订单信息并进行支付宝支付
   void goAliPay(Activity activity, Handler handler);
   void goWXPay(Activity activity);
}
