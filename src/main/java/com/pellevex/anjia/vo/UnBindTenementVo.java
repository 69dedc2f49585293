/*
 * Request object carrying a bound-numbers string and a version string; the constructor sets both
 * together, and each can be read or replaced afterwards, while any other fields come from BaseVo.
 */
package com.pellevex.anjia.vo;

public class UnBindTenementVo extends BaseVo {
	private String boundNumbers;
	private String version;

	public UnBindTenementVo(String boundNumbers, String version) {
		this.boundNumbers = boundNumbers;
		this.version = version;
	}

	public String getBoundNumbers() {
		return boundNumbers;
	}

	public void setBoundNumbers(String boundNumbers) {
		this.boundNumbers = boundNumbers;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
