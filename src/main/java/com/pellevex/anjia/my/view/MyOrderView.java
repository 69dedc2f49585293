/*
 * Receives a page of MyOrderDto items with its page number, and the NoUseDto result of confirming
 * an order.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.NoUseDto;

import java.util.List;

public interface MyOrderView extends BaseView {
	void renderOrderFragments(List<MyOrderDto> myOrders,int page);
	void renderConfirmedOrder(NoUseDto result);
}
