/*
 * Carries one real-time parking entry as 13 fields. They are filled either all at once by the
 * positional constructor or one by one through setters after the no-arg constructor. It extends
 * BaseDto and holds no logic, so each value is stored exactly as passed, null included, with no
 * checks.
 */
package com.pellevex.anjia.epark.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class RealTimeListDto extends BaseDto {

    /**
     * The id is a String here, while ParkingListDto keeps an int id, so moving ids between the two
     * needs a conversion that fails on non-numeric text.
     */
    private String id;

    private String parkingId;

    private String communityNo;

    private String berthNo;

    /**
     * arriveTime and reportTime are independent Dates held by reference. The class neither orders
     * them nor copies them, so changes the caller makes to a Date show through here.
     */
    private Date arriveTime;

    private String license;

    private Date reportTime;

    /**
     * A bare int code with no range check. It reads as 0 when unset, matching the name and type of
     * the field in ParkingListDto.
     */
    private int stopType;

    private String arriveCarImgUrl;

    private String parkingType;

    private String propertyNumber;

    private String branchId;

    /**
     * Despite the name, this is a single String rather than a collection, so whatever it carries
     * is read and written only as plain text.
     */
    private String parkingList;

    public String getParkingList() {
        return parkingList;
    }

    public void setParkingList(String parkingList) {
        this.parkingList = parkingList;
    }

    /**
     * Arguments are positional: ten Strings mixed with two Dates and one int. parkingType,
     * propertyNumber, branchId and parkingList sit side by side as Strings, so swapping any of
     * them compiles without error and stores values in the wrong fields.
     */
    public RealTimeListDto(String id, String parkingId, String communityNo, String berthNo, Date arriveTime, String license, Date reportTime, int stopType, String arriveCarImgUrl, String parkingType, String propertyNumber, String branchId,String parkingList) {
        this.id = id;
        this.parkingId = parkingId;
        this.communityNo = communityNo;
        this.berthNo = berthNo;
        this.arriveTime = arriveTime;
        this.license = license;
        this.reportTime = reportTime;
        this.stopType = stopType;
        this.arriveCarImgUrl = arriveCarImgUrl;
        this.parkingType = parkingType;
        this.propertyNumber = propertyNumber;
        this.branchId = branchId;
        this.parkingList = parkingList;
    }

    /**
     * Leaves stopType at 0 and every other field null until its setter is called.
     */
    public RealTimeListDto() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getCommunityNo() {
        return communityNo;
    }

    public void setCommunityNo(String communityNo) {
        this.communityNo = communityNo;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public String getArriveCarImgUrl() {
        return arriveCarImgUrl;
    }

    public void setArriveCarImgUrl(String arriveCarImgUrl) {
        this.arriveCarImgUrl = arriveCarImgUrl;
    }

    public String getParkingType() {
        return parkingType;
    }

    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
