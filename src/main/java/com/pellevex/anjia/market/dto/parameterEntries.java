/*
 * Holds one parameter row as a name and value pair of strings.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 商品参数的一行：名称和值
 */
public class parameterEntries implements Serializable {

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
