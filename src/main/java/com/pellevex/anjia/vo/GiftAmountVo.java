/*
 * Carries a single primitive amount on top of BaseVo's common fields.
 */
package com.pellevex.anjia.vo;

public class GiftAmountVo extends BaseVo {
	private double amount;

	public GiftAmountVo(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
