/*
 * Describes one parking-space booking order. It records which parking lot, plate and user the
 * order belongs to, when it was created, when the car is expected, and the fee. Values are only
 * stored and returned, with no unit conversion.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约车位订单；createDate 单位秒，bookFee 单位分
 */
public class BookBerthDto implements Serializable {
    private String orderNo;
    private String parkingId;
    private String parkingName;
    private String address;
    private String license;
    private String userName;
    /**
     * A raw number, while arriveTime is a Date, so the two times need different handling when
     * compared or shown. It reads 0 when never set.
     */
    private long createDate;
    private Date arriveTime;
    /**
     * An int, so the fee is a whole count of the documented unit; for example, 1500 here means
     * 15.00. It reads 0 when absent.
     */
    private int bookFee;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getBookFee() {
        return bookFee;
    }

    public void setBookFee(int bookFee) {
        this.bookFee = bookFee;
    }
}
