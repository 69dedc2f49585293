/*
 * Holds one room's details for the community module as a plain mutable bean: each private field
 * has one getter and one setter that read or write it directly, with no validation, conversion or
 * derived values. Callers fill in only the fields they need. The rest keep Java defaults, or the
 * explicit -1 start values of six int fields. Dates and lists are kept by reference, so the object
 * shares them with whoever passed or read them. No field is tied to another, and no call order is
 * required.
 */
package com.pellevex.anjia.community.dto;

import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field, including both lists. Serializing
 * an instance therefore fails with NotSerializableException if either list, or any element in it,
 * is not serializable.
 */
public class NewRoomsDto implements Serializable{
    private String propertyNumber;
	//授权结束日期
	private Date authorizeEndDate;
    //门禁设备
    private int accessDevices = -1;
    //开门卡
    private int accessCard = -1;
    //接待访客
    private int receiveVisit = -1;
    //邀请访客
    private int inviteVisit = -1;
    //门禁通行码
    private int accessPass = -1;
    /** 可视对讲通行码 */
    private int visualAccessPass = -1;
    //发起
    private int propertyUpload;
    //物业审核
    private int propertyAudit;
    //待业主审核
    private int householdReview;
    //已添加用户
    private int householdsAdded;
    private String roomInformation;
    private int userType;
    private String sponsor;
    private String roomNumber; //房屋编号
    private String realName;
    private String chargeType;
    private String houseHolderPhone;
    private String accessCardAuthented; //已人证认证
    private String building;
    private String accessId;
    private String communityName;
    private String floor;

    /**
     * Returns -1 until setAccessDevices is called, because of the field's start value.
     */
    public int getAccessDevices() {
        return accessDevices;
    }

    public void setAccessDevices(int accessDevices) {
        this.accessDevices = accessDevices;
    }

    public int getAccessCard() {
        return accessCard;
    }

    public void setAccessCard(int accessCard) {
        this.accessCard = accessCard;
    }

    public int getReceiveVisit() {
        return receiveVisit;
    }

    public void setReceiveVisit(int receiveVisit) {
        this.receiveVisit = receiveVisit;
    }

    public int getInviteVisit() {
        return inviteVisit;
    }

    public void setInviteVisit(int inviteVisit) {
        this.inviteVisit = inviteVisit;
    }

    public int getAccessPass() {
        return accessPass;
    }

    public void setAccessPass(int accessPass) {
        this.accessPass = accessPass;
    }

    public int getVisualAccessPass() {
        return visualAccessPass;
    }

    public void setVisualAccessPass(int visualAccessPass) {
        this.visualAccessPass = visualAccessPass;
    }

    public int getPropertyUpload() {
        return propertyUpload;
    }

    public void setPropertyUpload(int propertyUpload) {
        this.propertyUpload = propertyUpload;
    }

    public int getPropertyAudit() {
        return propertyAudit;
    }

    public void setPropertyAudit(int propertyAudit) {
        this.propertyAudit = propertyAudit;
    }

    public int getHouseholdReview() {
        return householdReview;
    }

    public void setHouseholdReview(int householdReview) {
        this.householdReview = householdReview;
    }

    public int getHouseholdsAdded() {
        return householdsAdded;
    }

    public void setHouseholdsAdded(int householdsAdded) {
        this.householdsAdded = householdsAdded;
    }

    public String getRoomInformation() {
        return roomInformation;
    }

    public void setRoomInformation(String roomInformation) {
        this.roomInformation = roomInformation;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getHouseHolderPhone() {
        return houseHolderPhone;
    }

    public void setHouseHolderPhone(String houseHolderPhone) {
        this.houseHolderPhone = houseHolderPhone;
    }

    public String getAccessCardAuthented() {
        return accessCardAuthented;
    }

    public void setAccessCardAuthented(String accessCardAuthented) {
        this.accessCardAuthented = accessCardAuthented;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Returns the stored Date object itself, not a copy. A caller that calls setTime on the result
     * changes this DTO's value as well.
     */
    public Date getAuthorizeEndDate() {
        return authorizeEndDate;
    }

    /**
     * Stores the caller's Date by reference without a null check. A null passed here comes back as
     * null from the getter.
     */
    public void setAuthorizeEndDate(Date authorizeEndDate) {
        this.authorizeEndDate = authorizeEndDate;
    }

	/**
	 * Declaring fields after methods does not change when they are set up. They are
	 * default-initialized when the object is created, before any setter can run.
	 */
	private int roomType;



	private String roomIndex;


	/**
	 * Starts at 0. The setter does no range check, so a negative count is stored as given.
	 */
	private int guestRecordNum;

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public String getRoomIndex() {
		return roomIndex;
	}

	public void setRoomIndex(String roomIndex) {
		this.roomIndex = roomIndex;
	}

	public int getGuestRecordNum() {
		return guestRecordNum;
	}

	public void setGuestRecordNum(int guestRecordNum) {
		this.guestRecordNum = guestRecordNum;
	}

	/**
	 * Starts at 0. The class gives the number no unit; it is only stored and returned.
	 */
	private int billingPeriod;
    private String avatarUrl;
    private String propertyOfficePhone;

    public int getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(int billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPropertyOfficePhone() {
        return propertyOfficePhone;
    }

    public void setPropertyOfficePhone(String propertyOfficePhone) {
        this.propertyOfficePhone = propertyOfficePhone;
    }

    /**
     * Area is a double, so it can hold fractions, while pricePerM2 is an int. The class never
     * combines them, so any fee such as acreage 88.5 times pricePerM2 12 = 1062.0 must be computed
     * by the caller.
     */
    private double acreage;
    private Date boundDate;
    /**
     * Kept as a String rather than a boolean, so any text, including null, can be stored. Nothing
     * in this class interprets it.
     */
    private String disablePropertyFeeAgr;
    private String room;
    private String unit;
    private int boundType;
    private int pricePerM2;
    /**
     * Stored separately from accessCard. Setting one never updates the other.
     */
    private int accessCardNum;

    public double getAcreage() {
        return acreage;
    }

    public void setAcreage(double acreage) {
        this.acreage = acreage;
    }

    public Date getBoundDate() {
        return boundDate;
    }

    public void setBoundDate(Date boundDate) {
        this.boundDate = boundDate;
    }

    public String getDisablePropertyFeeAgr() {
        return disablePropertyFeeAgr;
    }

    public void setDisablePropertyFeeAgr(String disablePropertyFeeAgr) {
        this.disablePropertyFeeAgr = disablePropertyFeeAgr;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBoundType() {
        return boundType;
    }

    public void setBoundType(int boundType) {
        this.boundType = boundType;
    }

    public int getPricePerM2() {
        return pricePerM2;
    }

    public void setPricePerM2(int pricePerM2) {
        this.pricePerM2 = pricePerM2;
    }

    public int getAccessCardNum() {
        return accessCardNum;
    }

    public void setAccessCardNum(int accessCardNum) {
        this.accessCardNum = accessCardNum;
    }

	/**
	 * Like disablePropertyFeeAgr, this is free text with no interpretation here; the setter
	 * accepts any String or null.
	 */
	private String disableMonthyParkingFeeAgr;

	public String getDisableMonthyParkingFeeAgr() {
		return disableMonthyParkingFeeAgr;
	}

	public void setDisableMonthyParkingFeeAgr(String disableMonthyParkingFeeAgr) {
		this.disableMonthyParkingFeeAgr = disableMonthyParkingFeeAgr;
	}

    private int communityAccessType;
    /**
     * Independent of authorizeEndDate and boundDate. None of the three setters reads or adjusts
     * the others, so keeping them consistent is up to the caller.
     */
    private Date endTime;
    //社区编号
    private String communityNumber;

    private String boundNumber;
    //是否需要推送首次开门消息
    private boolean needFirstAlert;

    public int getCommunityAccessType() {
        return communityAccessType;
    }

    public void setCommunityAccessType(int communityAccessType) {
        this.communityAccessType = communityAccessType;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    /**
     * Named with "is" rather than "get", following the JavaBeans convention for boolean
     * properties. Bean tools use that naming to find the needFirstAlert property.
     */
    public boolean isNeedFirstAlert() {
        return needFirstAlert;
    }

    public void setNeedFirstAlert(boolean needFirstAlert) {
        this.needFirstAlert = needFirstAlert;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    //状态
    private int status;

    /**
     * The String forms (accessList, subUserList) and the typed lists (smartAccessDtoList,
     * subUserDtoList) are stored independently. Setting one neither fills nor clears its
     * counterpart.
     */
    private String accessList;
    //对该房屋授权的人
    private String subUserList;
    //门禁设备
    private List<SmartAccessDto> smartAccessDtoList;
    //对该房屋授权
    private List<SubUserDto> subUserDtoList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccessList() {
        return accessList;
    }

    public void setAccessList(String accessList) {
        this.accessList = accessList;
    }

    public String getSubUserList() {
        return subUserList;
    }

    public void setSubUserList(String subUserList) {
        this.subUserList = subUserList;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Adding to or removing from the
     * result changes this DTO's list.
     */
    public List<SmartAccessDto> getSmartAccessDtoList() {
        return smartAccessDtoList;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. Later changes the caller makes to
     * that list show through getSmartAccessDtoList.
     */
    public void setSmartAccessDtoList(List<SmartAccessDto> smartAccessDtoList) {
        this.smartAccessDtoList = smartAccessDtoList;
    }

    /**
     * Same sharing as the device list: null until set, and the returned list is the one this
     * object holds.
     */
    public List<SubUserDto> getSubUserDtoList() {
        return subUserDtoList;
    }

    /**
     * Stores the given list reference unchanged. Passing null clears the typed sub-user list but
     * leaves subUserList as it was.
     */
    public void setSubUserDtoList(List<SubUserDto> subUserDtoList) {
        this.subUserDtoList = subUserDtoList;
    }
}
