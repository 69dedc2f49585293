/*
 * Data holder for one existing order. It flattens identifiers, status strings, contact and address
 * text, many money amounts and point counts, plus nested arrays of line items, shipments and
 * financing records. Values are stored exactly as given with no range checks, so nulls, negatives
 * or totals that do not add up pass straight through. Compared with Order, it keeps the payment
 * method as a single string and uses OrderDetailItems for its lines.
 */
package com.pellevex.anjia.market.dto;

import java.util.Arrays;

public class OrderDetail {

	private String phone;
	private String memo;
	private String consignee;
	private String invoice;
	/**
	 * status1 sits beside status as a separate string, and nothing here ties the two together or
	 * keeps them in step.
	 */
	private String status1;
	private String paymentMethodName;
	/**
	 * A primitive boolean, so it reads false when never set.
	 */
	private boolean hasExpired;
	private String id;
	/**
	 * Money fields are doubles, so sums built from them can carry binary rounding error.
	 * amountPayable, amountPaid, price, fee, tax and freight are independent and are not derived
	 * from each other here.
	 */
	private double amount;
	private double refundAmount;
	private double offsetAmount;
	private String zipCode;
	/**
	 * createDate is a String, not a date type, so its format is whatever the source supplied.
	 */
	private String createDate;
	/**
	 * exchangePoint is an int, but rewardPoint below is a double and memberPoint further down is a
	 * String.
	 */
	private int exchangePoint;
	private String sn;
	private String promotionNames;
	private String status;
	private double rewardPoint;
	private String couponCode;
	/**
	 * Line items use OrderDetailItems, a different type from the OrderItems array in Order.
	 */
	private OrderDetailItems[] orderItems;
	/**
	 * Both discounts are whole numbers, unlike the double amounts around them.
	 */
	private int couponDiscount;
	private int promotionDiscount;
	private double fee;
	private double price;
	private double amountPayable;
	private double tax;
	private String address;
	private double freight;
	private double amountPaid;
	/**
	 * Shipments are held as ShippingMethod objects, while shippingMethodName keeps a separate
	 * plain name.
	 */
	private ShippingMethod[] shippings;
	private String shippingMethodName;
	/**
	 * A single String here, whereas Order holds an array of PaymentMethod objects.
	 */
	private String paymentMethod;
	private String type;
	private double vouchers;
	private double balance;
	/**
	 * otherstatus1 and otherstatus form a second pair of status strings, apart from status and
	 * status1.
	 */
	private String otherstatus1;
	private String otherstatus;
	/**
	 * Both insurance values are plain strings with no parsing here.
	 */
	private String lastyearinsurance;
	private String newinsurance;
	private String memberAddress;
	/**
	 * memberPoint is text, so any numeric use needs parsing by the caller.
	 */
	private String memberPoint;
	private double bizprice;
	/**
	 * Financing records attached to this order. The field is null until a setter assigns an array.
	 */
	private FinanceOrderBean[] fcorder;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getStatus1() {
		return status1;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	public String getPaymentMethodName() {
		return paymentMethodName;
	}

	public void setPaymentMethodName(String paymentMethodName) {
		this.paymentMethodName = paymentMethodName;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style tooling sees the property as
	 * hasExpired.
	 */
	public boolean isHasExpired() {
		return hasExpired;
	}

	public void setHasExpired(boolean hasExpired) {
		this.hasExpired = hasExpired;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public double getOffsetAmount() {
		return offsetAmount;
	}

	public void setOffsetAmount(double offsetAmount) {
		this.offsetAmount = offsetAmount;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getExchangePoint() {
		return exchangePoint;
	}

	public void setExchangePoint(int exchangePoint) {
		this.exchangePoint = exchangePoint;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPromotionNames() {
		return promotionNames;
	}

	public void setPromotionNames(String promotionNames) {
		this.promotionNames = promotionNames;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(double rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * Array getters and setters hand over the same array object, so edits through either side are
	 * shared.
	 */
	public OrderDetailItems[] getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(OrderDetailItems[] orderItems) {
		this.orderItems = orderItems;
	}

	public int getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(int couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public int getPromotionDiscount() {
		return promotionDiscount;
	}

	public void setPromotionDiscount(int promotionDiscount) {
		this.promotionDiscount = promotionDiscount;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(double amountPayable) {
		this.amountPayable = amountPayable;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public double getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(double amountPaid) {
		this.amountPaid = amountPaid;
	}

	public ShippingMethod[] getShippings() {
		return shippings;
	}

	public void setShippings(ShippingMethod[] shippings) {
		this.shippings = shippings;
	}

	public String getShippingMethodName() {
		return shippingMethodName;
	}

	public void setShippingMethodName(String shippingMethodName) {
		this.shippingMethodName = shippingMethodName;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getVouchers() {
		return vouchers;
	}

	public void setVouchers(double vouchers) {
		this.vouchers = vouchers;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getOtherstatus1() {
		return otherstatus1;
	}

	public void setOtherstatus1(String otherstatus1) {
		this.otherstatus1 = otherstatus1;
	}

	public String getOtherstatus() {
		return otherstatus;
	}

	public void setOtherstatus(String otherstatus) {
		this.otherstatus = otherstatus;
	}

	public String getLastyearinsurance() {
		return lastyearinsurance;
	}

	public void setLastyearinsurance(String lastyearinsurance) {
		this.lastyearinsurance = lastyearinsurance;
	}

	public String getNewinsurance() {
		return newinsurance;
	}

	public void setNewinsurance(String newinsurance) {
		this.newinsurance = newinsurance;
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

	public double getBizprice() {
		return bizprice;
	}

	public void setBizprice(double bizprice) {
		this.bizprice = bizprice;
	}

	public FinanceOrderBean[] getFcorder() {
		return fcorder;
	}

	public void setFcorder(FinanceOrderBean[] fcorder) {
		this.fcorder = fcorder;
	}

	/**
	 * Expands orderItems and shippings element by element with Arrays.toString. The text ends at
	 * memberPoint, so bizprice and fcorder are not printed.
	 */
	@Override
	public String toString() {
		return "OrderDetail [phone=" + phone + ", memo=" + memo
				+ ", consignee=" + consignee + ", invoice=" + invoice
				+ ", status1=" + status1 + ", paymentMethodName="
				+ paymentMethodName + ", hasExpired=" + hasExpired + ", id="
				+ id + ", amount=" + amount + ", refundAmount=" + refundAmount
				+ ", offsetAmount=" + offsetAmount + ", zipCode=" + zipCode
				+ ", createDate=" + createDate + ", exchangePoint="
				+ exchangePoint + ", sn=" + sn + ", promotionNames="
				+ promotionNames + ", status=" + status + ", rewardPoint="
				+ rewardPoint + ", couponCode=" + couponCode + ", orderItems="
				+ Arrays.toString(orderItems) + ", couponDiscount="
				+ couponDiscount + ", promotionDiscount=" + promotionDiscount
				+ ", fee=" + fee + ", price=" + price + ", amountPayable="
				+ amountPayable + ", tax=" + tax + ", address=" + address
				+ ", freight=" + freight + ", amountPaid=" + amountPaid
				+ ", shippings=" + Arrays.toString(shippings)
				+ ", shippingMethodName=" + shippingMethodName
				+ ", paymentMethod=" + paymentMethod + ", type=" + type
				+ ", vouchers=" + vouchers + ", balance=" + balance
				+ ", otherstatus1=" + otherstatus1 + ", otherstatus="
				+ otherstatus + ", lastyearinsurance=" + lastyearinsurance
				+ ", newinsurance=" + newinsurance + ", memberAddress="
				+ memberAddress + ", memberPoint=" + memberPoint + "]";
	}

}
