/*
 * Request body for car-wash orders, built through one of three constructors that each fill a
 * different subset of fields. What a request contains depends on which constructor the caller
 * picks, plus any setters called afterwards. Fields a constructor skips keep Java defaults: null
 * for strings, and 0 for the ints and the long id.
 */
package com.pellevex.anjia.vo;

/**
 * 洗车下单、取消订单；id 为套餐或订单的 id
 */
public class CarBrighterOrderVo extends BaseVo {
	private long id;
	private String businessNum;
	private String license;
	private String communityNumber;
	private String bluetoothMac;
	private String phone;
	private int packageType;
	private int feePayType;
	private String deviceId;
	private String address;
	/**
	 * cabinetNum, whetherKey and message are set by no constructor, only through their setters.
	 */
	private String cabinetNum;
	private int whetherKey;
	private String message;

	/**
	 * Sets only id, leaving every other order field null or 0.
	 */
	public CarBrighterOrderVo(long id) {
		this.id = id;
	}

	/**
	 * Bluetooth form: sets business number, plate, community, Bluetooth MAC, phone and package
	 * type. feePayType, deviceId and address stay unset.
	 */
	public CarBrighterOrderVo(String businessNum, String license, String communityNumber, String bluetoothMac, String phone, int packageType, long id) {
		this.businessNum = businessNum;
		this.license = license;
		this.communityNumber = communityNumber;
		this.bluetoothMac = bluetoothMac;
		this.phone = phone;
		this.packageType = packageType;
		this.id = id;
	}

	/**
	 * Device form: takes the fee pay type, device id and address, and replaces the user name
	 * BaseVo read from preferences with the one passed in.
	 */
	public CarBrighterOrderVo(String license, String communityNumber, int feePayType, String deviceId, String userName, long id, String address) {
		this.license = license;
		this.communityNumber = communityNumber;
		this.feePayType = feePayType;
		this.deviceId = deviceId;
		// Both name fields are set so they keep matching. Setting only one would send two
		// different user names.
		setUserName(userName);
		setUser_name(userName);
		this.id = id;
		this.address = address;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBusinessNum() {
		return businessNum;
	}

	public void setBusinessNum(String businessNum) {
		this.businessNum = businessNum;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public int getFeePayType() {
		return feePayType;
	}

	public void setFeePayType(int feePayType) {
		this.feePayType = feePayType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCabinetNum() {
		return cabinetNum;
	}

	public void setCabinetNum(String cabinetNum) {
		this.cabinetNum = cabinetNum;
	}

	public int getWhetherKey() {
		return whetherKey;
	}

	public void setWhetherKey(int whetherKey) {
		this.whetherKey = whetherKey;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
