/*
 * SMS code request body: a user name, set into both name fields, plus a code type string.
 */
package com.pellevex.anjia.vo;

public class MessageLoginCodeVo extends BaseVo {
	private String codeType;

	public MessageLoginCodeVo(String userName, String codeType) {
		setUserName(userName);
		setUser_name(userName);
		this.codeType = codeType;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
}
