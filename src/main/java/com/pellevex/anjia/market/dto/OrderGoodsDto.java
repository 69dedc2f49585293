/*
 * Flat data holder extending BaseDto that carries a summary of one order. It holds two pairs of
 * status strings, the amount, consignee, member address, serial and type. Its order items are a
 * single string rather than an array. It adds no behaviour beyond two constructors, getters and
 * setters.
 */
package com.pellevex.anjia.market.dto;

import com.pellevex.anjia.dto.BaseDto;

public class OrderGoodsDto extends BaseDto{
	
	private String otherstatus1;
	private double amount;
	private String consignee;
	private String status1;
	private String memberAddress;
	private String otherstatus;
	private String sn;
	private String type;
	private String orderItems;
	/**
	 * Leaves strings null and amount at 0.0, for filling through setters.
	 */
	public OrderGoodsDto() {
		super();
	}
	public String getOtherstatus1() {
		return otherstatus1;
	}
	public void setOtherstatus1(String otherstatus1) {
		this.otherstatus1 = otherstatus1;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	/**
	 * Takes values in field declaration order. Neighbouring String parameters can be swapped
	 * without a compile error, so check the argument order at each call.
	 */
	public OrderGoodsDto(String otherstatus1, double amount, String consignee,
			String status1, String memberAddress, String otherstatus,
			String sn, String type, String orderItems) {
		super();
		this.otherstatus1 = otherstatus1;
		this.amount = amount;
		this.consignee = consignee;
		this.status1 = status1;
		this.memberAddress = memberAddress;
		this.otherstatus = otherstatus;
		this.sn = sn;
		this.type = type;
		this.orderItems = orderItems;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getStatus1() {
		return status1;
	}
	public void setStatus1(String status1) {
		this.status1 = status1;
	}
	public String getMemberAddress() {
		return memberAddress;
	}
	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}
	public String getOtherstatus() {
		return otherstatus;
	}
	public void setOtherstatus(String otherstatus) {
		this.otherstatus = otherstatus;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(String orderItems) {
		this.orderItems = orderItems;
	}

	
	
}
