/*
 * Express-service query body with three constructors for three uses: by city code, by a single
 * numeric id, or as a paged list by city.
 */
package com.pellevex.anjia.vo;

public class ExpressListVo extends BaseVo {
	private String cityCode;
	private int id;
	private int pageSize;
	private int pageNo;

	public ExpressListVo(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * The id-only form leaves cityCode null and both paging values at 0.
	 */
	public ExpressListVo(int id) {
		this.id = id;
	}

	/**
	 * Page size comes before page number in the arguments.
	 */
	public ExpressListVo(String cityCode, int pageSize, int pageNo) {
		this.cityCode = cityCode;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
