package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 收货地址（ws/address/list.jhtml 的 receiver 元素），选中后以 "ShopAddress" 回传
 * Serializable shipping address bean. All fields start unset: strings null, areaId 0 and isDefault
 * false.
 */
public class ShopAddressBean implements Serializable {

	private String phone;
	/**
	 * The accessors are getIsDefault and setIsDefault, so the bean property is named isDefault
	 * rather than default.
	 */
	private boolean isDefault;
	private String address;
	private String consignee;
	private String zipCode;
	private int areaId;
	private String treepath;
	private int id;
	private String areaName;

	/**
	 * Explicit no-argument constructor; it may only be dropped while no other constructor is
	 * declared.
	 */
	public ShopAddressBean(){

	}


	/**
	 * @param phone 要设置的 phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param isDefault 要设置的 isDefault
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return isDefault
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	/**
	 * @param address 要设置的 address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param consignee 要设置的 consignee
	 */
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	/**
	 * @return consignee
	 */
	public String getConsignee() {
		return consignee;
	}

	/**
	 * @param zipCode 要设置的 zipCode
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * @return zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param areaId 要设置的 areaId
	 */
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	/**
	 * @return areaId
	 */
	public int getAreaId() {
		return areaId;
	}
	/**
	 * @param treepath 要设置的 treepath
	 */
	public void setTreepath(String treepath) {
		this.treepath = treepath;
	}
	/**
	 * @return treepath
	 */
	public String getTreepath() {
		return treepath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
