/*
 * Declares gold card actions: list card types, redeem an exchange code, create an order, then pay
 * it by Alipay with a result Handler or by WeChat.
 */
package com.pellevex.anjia.goldcard.presenter;

import android.app.Activity;
import android.os.Handler;

public interface GoldCardManagerPresenter {
    void findGoldCardTypes();
    void exchangeGoldCardCode(String exchangeCode);
    void genGoldCardOrder(String typeNum, String payType);
    void goAliPay(Activity activity, final Handler mHandler, String outTradeNo,double totalFee);
    void goWXPay(Activity activity, String outTradeNo, double totalFee);
}
