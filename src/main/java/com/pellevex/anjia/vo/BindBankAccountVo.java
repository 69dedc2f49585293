/*
 * Request body for binding a bank account: bank name, account number and account holder's real
 * name. All three are set once in the constructor, on top of the user and device fields BaseVo
 * fills in.
 */
package com.pellevex.anjia.vo;

public class BindBankAccountVo extends BaseVo {
	private String bankName;
	private String bankNumber;
	private String realName;

	public BindBankAccountVo(String bankName, String bankNumber, String realName) {
		this.bankName = bankName;
		this.bankNumber = bankNumber;
		this.realName = realName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
