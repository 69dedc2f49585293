/*
 * Gift query body. Both constructors replace the stored user name from BaseVo with the one given,
 * and both set a version string.
 */
package com.pellevex.anjia.vo;

public class FindGiftVo extends BaseVo {
	private String status;
	private int pageSize;
	private int pageNo;
	private String version;

	/**
	 * The short form leaves status null and pageSize and pageNo at 0.
	 */
	public FindGiftVo(String userName, String version) {
		setUserName(userName);
		setUser_name(userName);
		this.version = version;
	}

	/**
	 * The paged form adds a status filter. Page size comes before page number in the arguments.
	 */
	public FindGiftVo(String userName, String status, int pageSize, int pageNo, String version) {
		setUserName(userName);
		setUser_name(userName);
		this.status = status;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
