/*
 * Request object that adds only a version string, given at construction, to what BaseVo carries.
 */
package com.pellevex.anjia.vo;

public class VoucherCountVo extends BaseVo {
	private String version;

	public VoucherCountVo(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
