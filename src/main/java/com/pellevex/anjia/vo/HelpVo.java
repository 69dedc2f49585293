/*
 * Sends one integer type selector with the common fields.
 */
package com.pellevex.anjia.vo;

public class HelpVo extends BaseVo {
	private int type;

	public HelpVo(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
