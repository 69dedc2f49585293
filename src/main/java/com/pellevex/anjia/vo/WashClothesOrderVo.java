/*
 * Laundry-order query holding an out-trade number plus paging numbers; the one-argument
 * constructor sets only the trade number, leaving pageSize and pageNo at 0 until their setters
 * run.
 */
package com.pellevex.anjia.vo;

public class WashClothesOrderVo extends BaseVo {
	private String outTradeNo;
	private int pageSize;
	private int pageNo;

	public WashClothesOrderVo() {
	}

	public WashClothesOrderVo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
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
