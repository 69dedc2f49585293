/*
 * Holds one specification value with an int id, the text, and a selection flag.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 规格的一个取值；isSelected 为 true 的才可选
 */
public class entries implements Serializable {

	private int id;
	private String value;
	private boolean isSelected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Named getIsSelected rather than isSelected, following the field name as written.
	 */
	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
