/*
 * Holds one order-count pair. Both the status name and the count are strings, so the count needs
 * parsing before arithmetic.
 */
package com.pellevex.anjia.market.dto;

/**
 * 各状态订单数（ordercount.jhtml）：状态名 all/delivered/pendingDelivery/pendingPayment/completed 和个数
 */
public class OrderCountBean {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
