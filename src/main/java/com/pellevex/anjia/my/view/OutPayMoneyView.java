/*
 * Supplies amount and pay type, and gets progress toggles, messages and separate callbacks for
 * each payment error case.
 */
package com.pellevex.anjia.my.view;

public interface OutPayMoneyView {
    void showProgress();

    void hideProgress();

    void showMsg(String msg);

    void onAliConfigNull();

    void onWxNotInstalled();

    void onWxPayNotSupported();

    void onServerError();

    String getMoney();

    int getPayType();
}
