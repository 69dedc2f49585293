/*
 * Holds one row of an order list: amount, serial, two pairs of status strings, consignee, creation
 * date, type, member address, point text and an array of OrderItem entries. It is a plain holder
 * with getters, setters and a toString that expands the item array.
 */
package com.pellevex.anjia.market.dto;

import java.util.Arrays;

public class OrderList {

	/**
	 * amount is 0.0 until set.
	 */
	private double amount;
	private String sn;
	private String status;
	private String consignee;
	/**
	 * Items use OrderItem, unlike OrderDetailItems in OrderDetail and OrderItems in Order. The
	 * array is shared by reference with whoever sets or reads it.
	 */
	private OrderItem[] orderItems;
	private String createDate;
	private String status1;
	private String type;
	private String otherstatus;
	private String otherstatus1;
	private String memberAddress;
	/**
	 * memberPoint is text, so numeric use needs parsing by the caller.
	 */
	private String memberPoint;
	
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public OrderItem[] getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(OrderItem[] orderItems) {
		this.orderItems = orderItems;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getStatus1() {
		return status1;
	}
	public void setStatus1(String status1) {
		this.status1 = status1;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOtherstatus() {
		return otherstatus;
	}
	public void setOtherstatus(String otherstatus) {
		this.otherstatus = otherstatus;
	}
	public String getOtherstatus1() {
		return otherstatus1;
	}
	public void setOtherstatus1(String otherstatus1) {
		this.otherstatus1 = otherstatus1;
	}
	public String getMemberAddress() {
		return memberAddress;
	}
	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}
	public String getMemberPoint() {
		return memberPoint;
	}
	public void setMemberPoint(String memberPoint) {
		this.memberPoint = memberPoint;
	}
	/**
	 * Arrays.toString prints null for a null item array rather than throwing, so a partly filled
	 * object still prints.
	 */
	@Override
	public String toString() {
		return "OrderList [amount=" + amount + ", sn=" + sn + ", status="
				+ status + ", consignee=" + consignee + ", orderItems="
				+ Arrays.toString(orderItems) + ", createDate=" + createDate
				+ ", status1=" + status1 + ", type=" + type + ", otherstatus="
				+ otherstatus + ", otherstatus1=" + otherstatus1
				+ ", memberAddress=" + memberAddress + ", memberPoint="
				+ memberPoint + "]";
	}

	
}
