/*
 * Paged lock-record query body for a lock identified by Bluetooth MAC and gateway address.
 */
package com.pellevex.anjia.vo;

public class LockRecordVo extends BaseVo {
	private String bluetoothMac;
	private int pageSize;
	private int pageNo;
	private String gatewayAddress;

	/**
	 * Overrides both stored name fields with the passed user name. Page size precedes page number
	 * in the arguments.
	 */
	public LockRecordVo(String userName, String bluetoothMac, int pageSize, int pageNo, String gatewayAddress) {
		setUserName(userName);
		setUser_name(userName);
		this.bluetoothMac = bluetoothMac;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.gatewayAddress = gatewayAddress;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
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

	public String getGatewayAddress() {
		return gatewayAddress;
	}

	public void setGatewayAddress(String gatewayAddress) {
		this.gatewayAddress = gatewayAddress;
	}
}
