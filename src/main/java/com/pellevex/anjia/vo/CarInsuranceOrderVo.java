/*
 * Paging query with a version string. With only the default constructor, callers fill fields
 * through setters, and pageNo and pageSize stay 0 until set.
 */
package com.pellevex.anjia.vo;

public class CarInsuranceOrderVo extends BaseVo {
	private String version;
	private int pageNo;
	private int pageSize;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
