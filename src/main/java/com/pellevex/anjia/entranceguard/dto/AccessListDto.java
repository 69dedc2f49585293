/*
 * A Serializable holder for one door-access point's id, name, install address, serial number and
 * contact fields, with plain getters and setters.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

public class AccessListDto implements Serializable{

	private String id;//主键id
	private String accessName;//门名称
	private String accessInstallAddress;//安装地址
	private String sn;//序列号
	/**
	 * This is an Integer rather than an int, so an absent value stays null. Callers that unbox it
	 * must check for null first.
	 */
	private Integer accessType;//接点数量，正整形
	/**
	 * It is kept as a String even though it carries a positive integer, so callers parse it
	 * themselves.
	 */
	private String accessIndex;//接点编号，正整数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccessName() {
		return accessName;
	}

	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}

	public String getAccessInstallAddress() {
		return accessInstallAddress;
	}

	public void setAccessInstallAddress(String accessInstallAddress) {
		this.accessInstallAddress = accessInstallAddress;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Integer getAccessType() {
		return accessType;
	}

	public void setAccessType(Integer accessType) {
		this.accessType = accessType;
	}

	public String getAccessIndex() {
		return accessIndex;
	}

	public void setAccessIndex(String accessIndex) {
		this.accessIndex = accessIndex;
	}
}
