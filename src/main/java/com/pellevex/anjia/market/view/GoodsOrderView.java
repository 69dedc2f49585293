/*
 * View contract for an order list screen, with a success and a failure callback each for loading
 * orders, cancelling an order and confirming an order; failures carry a message.
 */
package com.pellevex.anjia.market.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.market.dto.OrderGoodsDto;

import java.util.List;

public interface GoodsOrderView extends BaseView{
    void getOrdersListSuccess(List<OrderGoodsDto> orderGoodsDtos);
    void getOrdersListFailuer(String message);
    void cancelOrderSuccess(String message);
    void cancelOrderFailuer(String message);
    void conrfirmOrderSuccess(String message);
    void conrfirmOrderFailuer(String message);
}
