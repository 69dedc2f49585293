/*
 * Holds one goods list entry. Most fields are strings, including price and sales, and only score
 * is a float.
 */
package com.pellevex.anjia.market.dto;

/**
 * 商品列表（ws/goods/list.jhtml）的一件商品
 */
public class GoodsListBean {

	private String id;
	private String name;
	private String image;
	private String thumbnail;
	/**
	 * Kept as text, so any arithmetic or sorting on price needs parsing first.
	 */
	private String price;
	private String sales;
	/**
	 * The score is a float while its count is a string, so the two need different handling.
	 */
	private float score;
	private String scoreCount;
	private String phone;
	private String mobile;
	/**
	 * A single string; its format is not parsed here.
	 */
	private String coordinate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(String scoreCount) {
		this.scoreCount = scoreCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
}
