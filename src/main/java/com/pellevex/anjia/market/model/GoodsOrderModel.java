/*
 * Declares the order requests (a page of the order list, cancel by order number, confirm receipt)
 * and a listener with a success and a failure callback for each request, so one object can receive
 * every outcome.
 */
package com.pellevex.anjia.market.model;

import com.pellevex.anjia.dto.BaseDto;

/**
 * Description：订单的业务层
 */
public interface GoodsOrderModel {
    void getOrdersList(int pageNum, int pageSize,  OnOrdersListener onOrdersListener);
    void cancelOrder(String orderSN,  OnOrdersListener onOrdersListener);
    void conrfirmOrder(String orderSN,  OnOrdersListener onOrdersListener);
    interface OnOrdersListener{
        void getOrdersListSuccess(BaseDto baseDto);
        void getOrdersListFailuer(String msg);
        void cancelOrderSuccess(BaseDto baseDto);
        void cancelOrderFailuer(String msg);
        void conrfirmOrderSuccess(BaseDto baseDto);
        void conrfirmOrderFailuer(String msg);
    }

}
