/*
 * Wraps one page of orders as an array with a total count. The array is null until set, and total
 * is 0 until set.
 */
package com.pellevex.anjia.market.dto;

/**
 * 一页订单（ws/order/general/orderlist.jhtml 的 extrDatas）：订单和总数
 */
public class Order2 {

	private OrderList[] orderList;
	private int total;

	public OrderList[] getOrderList() {
		return orderList;
	}

	public void setOrderList(OrderList[] orderList) {
		this.orderList = orderList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
