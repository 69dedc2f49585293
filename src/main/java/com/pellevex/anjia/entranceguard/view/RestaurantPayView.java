/*
 * View contract for placing an order: getters supply id, an int pay type, city code, business
 * number, discount and amount.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface RestaurantPayView extends BaseView  {
    String getId();
    int getPayType();
    String getCityCode();
    String getBusinessNum();
    String getDiscountAmount();
    String getAmount();
    void orderSuccess(String msg);
    void orderFailure(String msg);
}
