/*
 * Carries one licence review record: merchant details, card and consumption figures, change and
 * second-review outcomes, photo references, plate number, coordinates and user name. It extends
 * BaseDto, so it also holds whatever that base class carries. Every field is private and is
 * reached through a plain getter and setter pair. The pair stores or returns the value as is, with
 * no checks or conversion. A list of these objects is what
 * ReqLicenseReviewResultListener.reqLicenseReviewResultSuccess receives.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

public class ReqLicenseReviewResultDto extends BaseDto {
	private String businessAddress; //商业地址
	private String businessName; //商家名称
	/**
	 * This is a primitive int, so when a source omits it the field stays 0, and 0 cannot be told
	 * apart from an explicit zero; the same holds for every other int field here.
	 */
	private int businessNum; //商家id
	private String businessPic; //商家图片
	private int cardAmount;
	private String cardNumber;
	/**
	 * The class does not relate this text to the int changeStatus below; each is set independently
	 * through its own setter.
	 */
	private String changeResult;
	private int changeStatus;
	private int consumptionAmount;
	private String drivingPhoto;
	private int gasName;
	private int gasNum;
	private int id;
	/**
	 * lat and lng are separate doubles that default to 0.0 and get no range check, so a record
	 * with neither set reads as the point 0.0, 0.0.
	 */
	private double lat;
	private String licensePlateNumber;
	private double lng;
	private String protocolPhoto;
	private String secondReviewResult;
	private String userName;

	public String getBusinessAddress() {
		return businessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public int getBusinessNum() {
		return businessNum;
	}

	public void setBusinessNum(int businessNum) {
		this.businessNum = businessNum;
	}

	public String getBusinessPic() {
		return businessPic;
	}

	public void setBusinessPic(String businessPic) {
		this.businessPic = businessPic;
	}

	public int getCardAmount() {
		return cardAmount;
	}

	public void setCardAmount(int cardAmount) {
		this.cardAmount = cardAmount;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getChangeResult() {
		return changeResult;
	}

	public void setChangeResult(String changeResult) {
		this.changeResult = changeResult;
	}

	public int getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(int changeStatus) {
		this.changeStatus = changeStatus;
	}

	public int getConsumptionAmount() {
		return consumptionAmount;
	}

	public void setConsumptionAmount(int consumptionAmount) {
		this.consumptionAmount = consumptionAmount;
	}

	public String getDrivingPhoto() {
		return drivingPhoto;
	}

	public void setDrivingPhoto(String drivingPhoto) {
		this.drivingPhoto = drivingPhoto;
	}

	public int getGasName() {
		return gasName;
	}

	public void setGasName(int gasName) {
		this.gasName = gasName;
	}

	public int getGasNum() {
		return gasNum;
	}

	public void setGasNum(int gasNum) {
		this.gasNum = gasNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getProtocolPhoto() {
		return protocolPhoto;
	}

	public void setProtocolPhoto(String protocolPhoto) {
		this.protocolPhoto = protocolPhoto;
	}

	public String getSecondReviewResult() {
		return secondReviewResult;
	}

	public void setSecondReviewResult(String secondReviewResult) {
		this.secondReviewResult = secondReviewResult;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
