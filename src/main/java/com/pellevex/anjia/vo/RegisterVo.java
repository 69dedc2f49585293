/*
 * Registration body. The one-argument form carries just the user name; the three-argument form
 * adds the password and SMS code.
 */
package com.pellevex.anjia.vo;

public class RegisterVo extends BaseVo {
	private String password;
	private String smsRandomCode;

	/**
	 * Both name fields take the passed name, replacing the stored one that BaseVo read.
	 */
	public RegisterVo(String userName) {
		setUserName(userName);
		setUser_name(userName);
	}

	public RegisterVo(String userName, String password, String smsRandomCode) {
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
