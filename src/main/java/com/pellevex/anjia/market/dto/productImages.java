/*
 * Holds the three image addresses of one product picture: large, source and thumbnail, each a
 * string that is null until set.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 商品轮播图：大图、原图、缩略图
 */
public class productImages implements Serializable {

	private String large;
	private String source;
	private String thumbnail;

	public String getLarge() {
		return large;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
