/*
 * Receives a page of MyOrderDto items along with its page number.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyOrderDto;

import java.util.List;

public interface MyCardsView extends BaseView {
	void setMyCards(List<MyOrderDto> myOrders,int page);
}
