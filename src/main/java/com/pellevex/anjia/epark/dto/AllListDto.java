/*
 * Holds one parking order of any kind as plain fields with getter and setter pairs. It is
 * Serializable, so it can be placed in an Intent or a Bundle. status and unpaidFee are boxed and
 * can be null. The other numbers are primitives that read 0 when never set, so for them a missing
 * value and a real zero look the same.
 */
package com.pellevex.anjia.epark.dto;

import java.io.Serializable;

/**
 * 停车订单（预约、实时停车、临停缴费）；时间均为毫秒
 */
public class AllListDto implements Serializable {
    /**
     * id and the two order numbers are Strings, so numeric-looking values keep their exact digits,
     * including leading zeros.
     */
    private String id;
    private String orderNo;
    private String outTradeNo;
    private String license;
    private String parkingId;
    private String parkingName;
    private String communityName;
    private String communityNo;
    private String address;
    private String userName;
    /**
     * parkingList is a single String, not a collection.
     */
    private String parkingList;
    /**
     * status is an Integer. Comparing getStatus() with an int unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer status;
    /**
     * type, payType and feePayStatus are primitives, so an unset one reads 0 and cannot be told
     * apart from a real code 0.
     */
    private int type;
    private int payType;
    private int feePayStatus;
    /**
     * fee and breakContractFee default to 0.0, so an order read without a fee reports getFee() ==
     * 0.0.
     */
    private double fee;
    private double breakContractFee;
    /**
     * unpaidFee is boxed, so unlike fee it can be null. On such an order, double d =
     * getUnpaidFee() throws NullPointerException.
     */
    private Double unpaidFee;
    /**
     * All time fields are long, so an unset one is 0. Read as epoch milliseconds, that is the
     * epoch itself rather than no time.
     */
    private long bookTime;
    private long breakContractTime;
    private long arriveTime;
    /**
     * createDate and createTime are separate fields. Each is set on its own, and neither is
     * derived from the other.
     */
    private long createDate;
    private long createTime;
    private long modifyDate;
    private long cancelDate;
    private long leaveTime;
    private long inTime;
    /**
     * deration is also a long and reads 0 when unset.
     */
    private long deration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityNo() {
        return communityNo;
    }

    public void setCommunityNo(String communityNo) {
        this.communityNo = communityNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getParkingList() {
        return parkingList;
    }

    public void setParkingList(String parkingList) {
        this.parkingList = parkingList;
    }

    /**
     * May return null; see the status field.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getFeePayStatus() {
        return feePayStatus;
    }

    public void setFeePayStatus(int feePayStatus) {
        this.feePayStatus = feePayStatus;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getBreakContractFee() {
        return breakContractFee;
    }

    public void setBreakContractFee(double breakContractFee) {
        this.breakContractFee = breakContractFee;
    }

    /**
     * May return null, unlike getFee.
     */
    public Double getUnpaidFee() {
        return unpaidFee;
    }

    public void setUnpaidFee(Double unpaidFee) {
        this.unpaidFee = unpaidFee;
    }

    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public long getBreakContractTime() {
        return breakContractTime;
    }

    public void setBreakContractTime(long breakContractTime) {
        this.breakContractTime = breakContractTime;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(long cancelDate) {
        this.cancelDate = cancelDate;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * inTime and leaveTime are set separately, and nothing here checks that leaveTime comes after
     * inTime.
     */
    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getDeration() {
        return deration;
    }

    public void setDeration(long deration) {
        this.deration = deration;
    }

}
