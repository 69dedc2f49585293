/*
 * Profile body with only a default constructor. Each profile field is filled through its setter,
 * and the rest is inherited from BaseVo.
 */
package com.pellevex.anjia.vo;

public class MyProfileVo extends BaseVo {
	private String nickname;
	private String realName;
	private String address;
	private String areaCode;
	/**
	 * The birth date is kept as a plain String, and no format is enforced here.
	 */
	private String birth;
	private String industry;
	/**
	 * Primitive int, so an unset gender is sent as 0.
	 */
	private int gender;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
