/*
 * Declares the order screen actions: fetch a page, reload, load the next page, cancel, confirm
 * receipt.
 */
package com.pellevex.anjia.market.presenter;

/**
 * Description：订单的逻辑层
 */
public interface GoodsOrderPresenter {
    void getGoodsOrderList(int pageNum, int pageSize);
    void refreshOrderInfos();
    void addOrderInfos();

    void cancelOrder(String orderSN);
    void conrfirmOrder(String orderSN);
}
