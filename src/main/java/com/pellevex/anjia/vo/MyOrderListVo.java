/*
 * Paged order list query with a status filter.
 */
package com.pellevex.anjia.vo;

public class MyOrderListVo extends BaseVo {
	private int pageSize;
	private int pageNo;
	/**
	 * Boxed Integer, so it can be null, unlike the two paging ints.
	 */
	private Integer status;

	public MyOrderListVo(int pageSize, int pageNo, Integer status) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
