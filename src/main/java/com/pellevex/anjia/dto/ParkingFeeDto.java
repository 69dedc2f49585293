/*
 * Groups a result code, two identifiers, the plate and community, two fee amounts, the start time
 * and the duration. Every field is set and read independently, with no checks.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 临停缴费单；inTime 停车时长（秒）
 */
public class ParkingFeeDto implements Serializable {
    /**
     * A primitive int, so it reads 0 when not set.
     */
    private int ret;
    private long parkingCarId;
    private String outTradeNo;
    private String license;
    private String communityName;
    private String communityNum;
    /**
     * unpaidFee is an exact BigDecimal while escapeFee is a double, so combining them needs a
     * conversion such as unpaidFee.add(BigDecimal.valueOf(escapeFee)); adding 5.00 and 2.5 that
     * way gives 7.50. unpaidFee may also be null.
     */
    private BigDecimal unpaidFee;
    private double escapeFee;
    private Date parkingStartTime;
    /**
     * An int holds at most 2,147,483,647. To show the value as hours and minutes, divide it: for
     * example, 3725 gives 1 hour, 2 minutes and 5 seconds.
     */
    private int inTime;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public long getParkingCarId() {
        return parkingCarId;
    }

    public void setParkingCarId(long parkingCarId) {
        this.parkingCarId = parkingCarId;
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

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityNum() {
        return communityNum;
    }

    public void setCommunityNum(String communityNum) {
        this.communityNum = communityNum;
    }

    public BigDecimal getUnpaidFee() {
        return unpaidFee;
    }

    public void setUnpaidFee(BigDecimal unpaidFee) {
        this.unpaidFee = unpaidFee;
    }

    public double getEscapeFee() {
        return escapeFee;
    }

    public void setEscapeFee(double escapeFee) {
        this.escapeFee = escapeFee;
    }

    public Date getParkingStartTime() {
        return parkingStartTime;
    }

    public void setParkingStartTime(Date parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }

    public int getInTime() {
        return inTime;
    }

    public void setInTime(int inTime) {
        this.inTime = inTime;
    }
}
