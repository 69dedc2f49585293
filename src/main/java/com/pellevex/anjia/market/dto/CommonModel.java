/*
 * Holds one name and value pair as strings; it is Serializable, so it can be passed between
 * components.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 地区（省、市、区）的一项：名称和编号
 */
public class CommonModel implements Serializable {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
