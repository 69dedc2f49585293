/*
 * Package list query carrying one fee pay status, which is 0 until set.
 */
package com.pellevex.anjia.vo;

public class MyPackagesVo extends BaseVo {
	private int feePayStatus;

	public int getFeePayStatus() {
		return feePayStatus;
	}

	public void setFeePayStatus(int feePayStatus) {
		this.feePayStatus = feePayStatus;
	}
}
