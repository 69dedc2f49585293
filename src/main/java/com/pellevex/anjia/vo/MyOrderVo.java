/*
 * Paged order query by status.
 */
package com.pellevex.anjia.vo;

public class MyOrderVo extends BaseVo {
	private Integer status;
	private int pageSize;
	private int pageNo;
	/**
	 * Set by no constructor, so it stays 0 unless setPackageRecordId is called.
	 */
	private long packageRecordId;

	/**
	 * The argument order here is status, page size, page number. MyOrderListVo puts status last
	 * instead.
	 */
	public MyOrderVo(Integer status, int pageSize, int pageNo) {
		this.status = status;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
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

	public long getPackageRecordId() {
		return packageRecordId;
	}

	public void setPackageRecordId(long packageRecordId) {
		this.packageRecordId = packageRecordId;
	}
}
