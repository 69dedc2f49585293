/*
 * Paged voucher query for the given user, filtered by status, fee pay status and voucher type,
 * with a version string.
 */
package com.pellevex.anjia.vo;

public class MyVouchersVo extends BaseVo {
	/**
	 * All filters are primitives, so none can be null. Each is sent as whatever int the caller
	 * passes, 0 included.
	 */
	private int status;
	private int feePayStatus;
	private int vouchersType;
	private String version;
	private int pageNo;
	private int pageSize;

	/**
	 * Page number comes before page size here, the reverse of most other paged bodies in this
	 * package. Swapping them compiles silently, since both are ints.
	 */
	public MyVouchersVo(String userName, int status, int feePayStatus, int vouchersType, String version, int pageNo, int pageSize) {
		setUserName(userName);
		setUser_name(userName);
		this.status = status;
		this.feePayStatus = feePayStatus;
		this.vouchersType = vouchersType;
		this.version = version;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFeePayStatus() {
		return feePayStatus;
	}

	public void setFeePayStatus(int feePayStatus) {
		this.feePayStatus = feePayStatus;
	}

	public int getVouchersType() {
		return vouchersType;
	}

	public void setVouchersType(int vouchersType) {
		this.vouchersType = vouchersType;
	}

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
