/*
 * Holds one category entry: a numeric id as a long and a display name.
 */
package com.pellevex.anjia.market.dto;

/**
 * 商品分类（ws/goods/getCategory.jhtml）的一项
 */
public class MenuListBean {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
