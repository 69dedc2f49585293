/*
 * Withdrawal request pairing a double amount with a bank number string, both given to the
 * constructor and changeable later through setters.
 */
package com.pellevex.anjia.vo;

public class WithDrawVo extends BaseVo {
	private double amount;
	private String bankNumber;

	public WithDrawVo(double amount, String bankNumber) {
		this.amount = amount;
		this.bankNumber = bankNumber;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}
}
