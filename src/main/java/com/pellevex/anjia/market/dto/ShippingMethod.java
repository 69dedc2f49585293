/*
 * Holds one shipping method: an int id, a name and an address string.
 */
package com.pellevex.anjia.market.dto;

/**
 * 配送方式；服务类商品的服务地址写在 address
 */
public class ShippingMethod {

	private int id;
	private String name;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
