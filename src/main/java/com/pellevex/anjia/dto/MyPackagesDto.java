/*
 * Holds one package with its price, usage counts, flags, business details, location references and
 * time bounds, all as independent fields behind plain getters and setters, with no checks or
 * derived values. Boxed fields (packagePrice, giftAmount and the three Long times) stay null when
 * absent, while the int fields read 0, so a missing int cannot be told apart from a real 0.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 洗车套餐（卡）
 */
public class MyPackagesDto implements Serializable {
    private long id;
    private String packageName;
    private String packageTypeNum;
    private String packageDesc;
    /**
     * A boxed Double, so unboxing a null value into a double throws NullPointerException. As a
     * binary double it also adds inexactly: for example, 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private Double packagePrice;
    /**
     * Also a boxed Double, with the same null and rounding behaviour as packagePrice.
     */
    private Double giftAmount;
    /**
     * times and usedTimes are set separately, and nothing here checks that usedTimes stays at or
     * below times. Any difference, such as 10 minus 3 giving 7, is computed outside this class and
     * comes out negative if usedTimes exceeds times.
     */
    private int times;
    private int usedTimes;
    /**
     * These three support fields are Strings, not booleans, so their values are stored as text and
     * compared with equals.
     */
    private String longService;
    private String washVouchersSupport;
    private String pointsSupport;
    /**
     * feePayStatus, status, isEnabled, packageCirculation and level are plain ints with no range
     * checks and no named constants here; MyOrderDto's Status enum belongs to that class's own
     * status field.
     */
    private int feePayStatus;
    private int status;
    /**
     * The field is named isEnabled and its getter getIsEnabled, so the bean property name is
     * isEnabled, not enabled.
     */
    private int isEnabled;
    private int packageCirculation;
    private int level;
    private String imgFilePath;
    /**
     * businessNum and communityNumber are held as Strings, so leading zeros survive and comparison
     * is by text.
     */
    private String businessNum;
    private String businessName;
    private String businessAddress;
    private String businessPhone;
    private String businessHours;
    private String businessPic;
    private String openingTimes;
    private String communityNumber;
    private String license;
    private String address;
    private String message;
    /**
     * parkingId is a String, while this package's own id is a long.
     */
    private String parkingId;
    /**
     * startTimeNum, endTimeNum and endTime are boxed Longs that stay null when absent. endTime is
     * a separate field from endTimeNum, and nothing here keeps the two in step.
     */
    private Long startTimeNum;
    private Long endTimeNum;
    private Long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageTypeNum() {
        return packageTypeNum;
    }

    public void setPackageTypeNum(String packageTypeNum) {
        this.packageTypeNum = packageTypeNum;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public Double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(Double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public Double getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(Double giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getLongService() {
        return longService;
    }

    public void setLongService(String longService) {
        this.longService = longService;
    }

    public String getWashVouchersSupport() {
        return washVouchersSupport;
    }

    public void setWashVouchersSupport(String washVouchersSupport) {
        this.washVouchersSupport = washVouchersSupport;
    }

    public String getPointsSupport() {
        return pointsSupport;
    }

    public void setPointsSupport(String pointsSupport) {
        this.pointsSupport = pointsSupport;
    }

    public int getFeePayStatus() {
        return feePayStatus;
    }

    public void setFeePayStatus(int feePayStatus) {
        this.feePayStatus = feePayStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getPackageCirculation() {
        return packageCirculation;
    }

    public void setPackageCirculation(int packageCirculation) {
        this.packageCirculation = packageCirculation;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getOpeningTimes() {
        return openingTimes;
    }

    public void setOpeningTimes(String openingTimes) {
        this.openingTimes = openingTimes;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public Long getStartTimeNum() {
        return startTimeNum;
    }

    public void setStartTimeNum(Long startTimeNum) {
        this.startTimeNum = startTimeNum;
    }

    public Long getEndTimeNum() {
        return endTimeNum;
    }

    public void setEndTimeNum(Long endTimeNum) {
        this.endTimeNum = endTimeNum;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
