/*
 * Insurance query body adding only a version string, given at construction.
 */
package com.pellevex.anjia.vo;

public class QueryInsuranceVo extends BaseVo {
	private String version;

	public QueryInsuranceVo(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
