/*
 * Holds seven string properties, bluetoothMac, managerPassword, unlockPassword, lockName,
 * supplierType, lockMode and gatewayAddress, each with a plain getter and setter and no validation
 * or conversion. It extends BaseVo, and every field starts as null until its setter is called,
 * since no constructor is declared. Values are stored exactly as given, so any formatting of the
 * MAC address, passwords or mode strings is up to the code that fills or reads this object.
 */
package com.pellevex.anjia.vo;

public class AddLockVo extends BaseVo {
	private String bluetoothMac;
	private String managerPassword;
	private String unlockPassword;
	private String lockName;
	private String supplierType;
	private String lockMode;
	private String gatewayAddress;

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	public String getManagerPassword() {
		return managerPassword;
	}

	public void setManagerPassword(String managerPassword) {
		this.managerPassword = managerPassword;
	}

	public String getUnlockPassword() {
		return unlockPassword;
	}

	public void setUnlockPassword(String unlockPassword) {
		this.unlockPassword = unlockPassword;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getLockMode() {
		return lockMode;
	}

	public void setLockMode(String lockMode) {
		this.lockMode = lockMode;
	}

	public String getGatewayAddress() {
		return gatewayAddress;
	}

	public void setGatewayAddress(String gatewayAddress) {
		this.gatewayAddress = gatewayAddress;
	}
}
