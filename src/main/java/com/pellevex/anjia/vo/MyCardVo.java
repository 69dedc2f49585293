/*
 * Card list query for the given user, filtered by status and fee pay status.
 */
package com.pellevex.anjia.vo;

public class MyCardVo extends BaseVo {
	/**
	 * Both filters are boxed Integers, so callers may pass null.
	 */
	private Integer status;
	private Integer feePayStatus;

	public MyCardVo(String userName, Integer status, Integer feePayStatus) {
		setUserName(userName);
		setUser_name(userName);
		this.status = status;
		this.feePayStatus = feePayStatus;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getFeePayStatus() {
		return feePayStatus;
	}

	public void setFeePayStatus(Integer feePayStatus) {
		this.feePayStatus = feePayStatus;
	}
}
