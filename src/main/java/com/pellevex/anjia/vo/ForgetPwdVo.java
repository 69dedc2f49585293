/*
 * Password-reset body. The one-argument form carries just the user name; the three-argument form
 * adds the new password and the SMS code.
 */
package com.pellevex.anjia.vo;

public class ForgetPwdVo extends BaseVo {
	private String password;
	private String smsRandomCode;

	/**
	 * Both name fields get the passed name, overriding the stored one that BaseVo read.
	 */
	public ForgetPwdVo(String userName) {
		setUserName(userName);
		setUser_name(userName);
	}

	public ForgetPwdVo(String userName, String password, String smsRandomCode) {
		setUserName(userName);
		setUser_name(userName);
		this.password = password;
		this.smsRandomCode = smsRandomCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSmsRandomCode() {
		return smsRandomCode;
	}

	public void setSmsRandomCode(String smsRandomCode) {
		this.smsRandomCode = smsRandomCode;
	}
}
