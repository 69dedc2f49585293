/*
 * Holds one line of an order detail: serial, unit price, quantity, subtotal, type, specification
 * strings and a coordinate. It also carries a group of biz-prefixed name, username, company,
 * phone, mobile and address strings. OrderDetail keeps an array of these, and only getters,
 * setters and toString are defined.
 */
package com.pellevex.anjia.market.dto;

import java.util.Arrays;

public class OrderDetailItems {

	private String sn;
	private double price;
	private String name;
	private int quantity;
	/**
	 * subtotal is stored, not computed from price times quantity. Price 10.0 with quantity 3 does
	 * not force a subtotal of 30.0, so the source must supply a consistent value.
	 */
	private double subtotal;
	private String type;
	/**
	 * Kept by reference and may be null; toString prints it element by element.
	 */
	private String[] specifications;
	/**
	 * coordinate is one string with no parsing here.
	 */
	private String coordinate;
	private String bizname;
	private String bizusername;
	private String bizcompanyname;
	private String bizphone;
	private String bizmobile;
	private String bizaddress;
	
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String[] getSpecifications() {
		return specifications;
	}
	public void setSpecifications(String[] specifications) {
		this.specifications = specifications;
	}
	public String getCoordinate() {
		return coordinate;
	}
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	public String getBizname() {
		return bizname;
	}
	public void setBizname(String bizname) {
		this.bizname = bizname;
	}
	public String getBizusername() {
		return bizusername;
	}
	public void setBizusername(String bizusername) {
		this.bizusername = bizusername;
	}
	public String getBizcompanyname() {
		return bizcompanyname;
	}
	public void setBizcompanyname(String bizcompanyname) {
		this.bizcompanyname = bizcompanyname;
	}
	public String getBizphone() {
		return bizphone;
	}
	public void setBizphone(String bizphone) {
		this.bizphone = bizphone;
	}
	public String getBizmobile() {
		return bizmobile;
	}
	public void setBizmobile(String bizmobile) {
		this.bizmobile = bizmobile;
	}
	public String getBizaddress() {
		return bizaddress;
	}
	public void setBizaddress(String bizaddress) {
		this.bizaddress = bizaddress;
	}
	/**
	 * The text ends at bizmobile, so bizaddress is not printed.
	 */
	@Override
	public String toString() {
		return "OrderDetailItems [sn=" + sn + ", price=" + price + ", name="
				+ name + ", quantity=" + quantity + ", subtotal=" + subtotal
				+ ", type=" + type + ", specifications="
				+ Arrays.toString(specifications) + ", coordinate="
				+ coordinate + ", bizname=" + bizname + ", bizusername="
				+ bizusername + ", bizcompanyname=" + bizcompanyname
				+ ", bizphone=" + bizphone + ", bizmobile=" + bizmobile + "]";
	}
	
	
}
