/*
 * Mutable holder of ten request values, extending BaseVo and filled only through setters. With no
 * constructor declared, every String and the Integer start as null and the int starts as 0 until
 * set.
 */
package com.pellevex.anjia.vo;

public class AddNewUserVo extends BaseVo {
	private String supplierType;//网关供应商
	private String msgId;//消息ID
	private String bluetoothMac;//蓝牙Mac码
	private String subUserName;//子用户名
	/**
	 * Boxed, so an unset authorization type stays null rather than 0.
	 */
	private Integer accreditType;//授权类型
	private String accreditEnd;//授权结束时间
	private String aliasName;//子用户昵称
	/**
	 * Primitive, so it reads 0 when never set, unlike accreditType.
	 */
	private int type;//添加子用户类型
	private String communicateCode;//小区编码
	/**
	 * Stored and returned as given, with no format check.
	 */
	private String gatewayAddress;//网关地址
	
	public String getSupplierType() {
		return supplierType;
	}
	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}
	public String getGatewayAddress() {
		return gatewayAddress;
	}
	public void setGatewayAddress(String gatewayAddress) {
		this.gatewayAddress = gatewayAddress;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getBluetoothMac() {
		return bluetoothMac;
	}
	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}
	public String getSubUserName() {
		return subUserName;
	}
	public void setSubUserName(String subUserName) {
		this.subUserName = subUserName;
	}
	public Integer getAccreditType() {
		return accreditType;
	}
	public void setAccreditType(Integer accreditType) {
		this.accreditType = accreditType;
	}
	public String getAccreditEnd() {
		return accreditEnd;
	}
	public void setAccreditEnd(String accreditEnd) {
		this.accreditEnd = accreditEnd;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCommunicateCode() {
		return communicateCode;
	}
	public void setCommunicateCode(String communicateCode) {
		this.communicateCode = communicateCode;
	}
}
