/*
 * Declares the laundry index actions: fetching the shop's businessNum and placing an order.
 */
package com.pellevex.anjia.washclothes.presenter;

public interface LaundryIndexPresenter {
    /**
     * 获取洗衣店的businessNum
     */
    void getLaundryBusiness();

    /**
     * 一键下单
     */
    void makeLaundryOrder();
}
