/*
 * Data holder for an order being placed. It groups money amounts, point counts, a cart token and
 * the receiver with arrays of shipping methods, payment methods and order items. It has no logic
 * beyond getters, setters and a toString that expands the three arrays element by element.
 */
package com.pellevex.anjia.market.dto;

import java.util.Arrays;

public class Order {

	/**
	 * exchangePoint and rewardPoint are int counts, while totalprice, amount, balance and vouchers
	 * are doubles.
	 */
	private int exchangePoint;
	private double totalprice;
	private int rewardPoint;
	/**
	 * Arrays are stored and returned by reference, so a caller that edits a returned array also
	 * changes this order.
	 */
	private ShippingMethod[] shippingMethod;
	private OrderItems[] orderItems;
	private String type;
	private Receivers receivers;
	private double amount;
	private double balance;
	/**
	 * Held as an opaque string and passed through unchanged.
	 */
	private String cartToken;
	/**
	 * Freight is a whole-number int, unlike the double amounts around it.
	 */
	private int freight;
	private PaymentMethod[] paymentMethod;
	private double vouchers;
	
	public int getExchangePoint() {
		return exchangePoint;
	}
	public void setExchangePoint(int exchangePoint) {
		this.exchangePoint = exchangePoint;
	}
	public double getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}
	public int getRewardPoint() {
		return rewardPoint;
	}
	public void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}
	public ShippingMethod[] getShippingMethod() {
		return shippingMethod;
	}
	public void setShippingMethod(ShippingMethod[] shippingMethod) {
		this.shippingMethod = shippingMethod;
	}
	public OrderItems[] getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(OrderItems[] orderItems) {
		this.orderItems = orderItems;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Receivers getReceivers() {
		return receivers;
	}
	public void setReceivers(Receivers receivers) {
		this.receivers = receivers;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getCartToken() {
		return cartToken;
	}
	public void setCartToken(String cartToken) {
		this.cartToken = cartToken;
	}
	public int getFreight() {
		return freight;
	}
	public void setFreight(int freight) {
		this.freight = freight;
	}
	public PaymentMethod[] getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(PaymentMethod[] paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public double getVouchers() {
		return vouchers;
	}
	public void setVouchers(double vouchers) {
		this.vouchers = vouchers;
	}
	/**
	 * Arrays.toString prints each element, and prints null for a null array instead of throwing.
	 */
	@Override
	public String toString() {
		return "Order [exchangePoint=" + exchangePoint + ", totalprice="
				+ totalprice + ", rewardPoint=" + rewardPoint
				+ ", shippingMethod=" + Arrays.toString(shippingMethod)
				+ ", orderItems=" + Arrays.toString(orderItems) + ", type="
				+ type + ", receivers=" + receivers + ", amount=" + amount
				+ ", balance=" + balance + ", cartToken=" + cartToken
				+ ", freight=" + freight + ", paymentMethod="
				+ Arrays.toString(paymentMethod) + ", vouchers=" + vouchers
				+ "]";
	}
}
