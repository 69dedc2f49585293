/*
 * Serializable holder for one monthly rent payment record. It keeps the plate, community, amount,
 * voucher name, rental period, creation date, payment type and points, and only stores and returns
 * them.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 月租缴费记录
 */
public class MonthlyRentDto implements Serializable {
    private String licensePlateNumber;
    private String communityName;
    /**
     * The amount is kept as text, so no rounding or arithmetic happens here.
     */
    private String amount;
    private String voucherName;
    /**
     * The rental period is stored as Long values while createDate is a java.util.Date, so the two
     * kinds of time need separate handling.
     */
    private Long startTime;
    private Long endTime;
    /**
     * The Date reference is stored and returned as is, so changing the returned object changes
     * this record.
     */
    private Date createDate;
    /**
     * Primitive, so the value is 0 when never set.
     */
    private int feePayType;
    private int point;

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getFeePayType() {
        return feePayType;
    }

    public void setFeePayType(int feePayType) {
        this.feePayType = feePayType;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
