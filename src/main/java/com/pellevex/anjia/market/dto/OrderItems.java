/*
 * Holds one line item of a checkout order: name, thumbnail, unit price, quantity and vouchers. It
 * has no subtotal field.
 */
package com.pellevex.anjia.market.dto;

/**
 * 结算页（checkoutOrder）订单中的一件商品
 */
public class OrderItems {

	private String name;
	private String thumbnail;
	private double price;
	private int quantity;
	/**
	 * The plural name differs from the voucher field of OrderItem, so the two classes are not
	 * interchangeable field for field.
	 */
	private double vouchers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getVouchers() {
		return vouchers;
	}

	public void setVouchers(double vouchers) {
		this.vouchers = vouchers;
	}
}
