/*
 * Holds six string properties, type, boundNumber, realName, phone, communityNumber and roomNumber,
 * each with a plain getter and setter, and extends BaseVo. The only constructor sets all six at
 * once, so an instance cannot be created empty. No field is checked or converted.
 */
package com.pellevex.anjia.vo;

public class AddResidentVo extends BaseVo {
	private String type;
	private String boundNumber;
	private String realName;
	private String phone;
	private String communityNumber;
	private String roomNumber;

	/**
	 * All six parameters are Strings in the declared field order, so swapped arguments still
	 * compile and are stored silently. Null is accepted for any of them.
	 */
	public AddResidentVo(String type, String boundNumber, String realName, String phone, String communityNumber, String roomNumber) {
		this.type = type;
		this.boundNumber = boundNumber;
		this.realName = realName;
		this.phone = phone;
		this.communityNumber = communityNumber;
		this.roomNumber = roomNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBoundNumber() {
		return boundNumber;
	}

	public void setBoundNumber(String boundNumber) {
		this.boundNumber = boundNumber;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
}
