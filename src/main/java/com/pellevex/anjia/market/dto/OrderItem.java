/*
 * Holds one line item of an order, with money in doubles and a boolean that records whether it has
 * been reviewed. It is Serializable, so an item can be passed between components.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 订单中的一件商品（订单列表、评价商品时传递）
 */
public class OrderItem implements Serializable {

	private String gid;
	private String sn;
	private String name;
	private String thumbnail;
	private double price;
	private int quantity;
	/**
	 * Stored as received; nothing here derives it from price and quantity.
	 */
	private double subtotal;
	/**
	 * A double like price and subtotal, and 0.0 until set.
	 */
	private double voucher;
	/**
	 * Read through isHasreview, following the boolean getter naming.
	 */
	private boolean hasreview;
	private String coordinate;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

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

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public double getVoucher() {
		return voucher;
	}

	public void setVoucher(double voucher) {
		this.voucher = voucher;
	}

	public boolean isHasreview() {
		return hasreview;
	}

	public void setHasreview(boolean hasreview) {
		this.hasreview = hasreview;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
}
