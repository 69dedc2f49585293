/*
 * Holds one receiver: an int id and three strings for consignee, phone and address, each null
 * until set.
 */
package com.pellevex.anjia.market.dto;

/**
 * 结算页的收货人
 */
public class Receivers {

	private int id;
	private String consignee;
	private String phone;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
