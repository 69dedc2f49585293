/*
 * Body with an order number and a version string, both set through setters only.
 */
package com.pellevex.anjia.vo;

public class OrderCarSavetetyVo extends BaseVo {
	private String orderNo;
	private String version;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
