/*
 * Paged query body holding only page size and page number, given to the constructor in that order.
 */
package com.pellevex.anjia.vo;

public class GoldCardTransfersVo extends BaseVo {
	private int pageSize;
	private int pageNo;

	public GoldCardTransfersVo(int pageSize, int pageNo) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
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
}
