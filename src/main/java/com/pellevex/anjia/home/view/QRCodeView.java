/*
 * Callback contract for a screen that reports coupon, pay-code, access-card, car and payment
 * outcomes, and that supplies the current user name.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface QRCodeView extends BaseView {
    void couponSuccess();

    void resolvePayQRCodeSuccess(String payOrderNo, String orderNo, String carSlotNo);
    
    void goAccessCardNum(String json);

    String getUserName();

    void goPay(String orderNum);

    void addCarSuccess();

    void loadUrl(String url);
}
