/*
 * Declares one callback carrying the return URL and total fee of a generated order.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.base.BaseView;

public interface GoldCardPayView extends BaseView {
    public void genGoldCardOrderSuccess(String returnUrl, double totalFee);
}
