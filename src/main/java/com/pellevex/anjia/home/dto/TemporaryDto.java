/*
 * Describes one temporary vehicle's parking booking: the plate, the booking user, the booking and
 * arrival times, whether someone else paid, and the car park involved. The server's current time
 * travels next to those Dates. Fields are read and written directly, with no checks or
 * conversions.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class TemporaryDto extends BaseDto {

    private String license;
    private String userName;
    private Date bookTime; //预定下发时间
    private Date arriveTime; //到达时间
    /**
     * A String flag rather than a boolean, so its values must be compared as text.
     */
    private String isPayAgent; //是否被代缴
    private Date serverTime; //服务器当前时间
    private String agentUserName;//代交人
    /**
     * Boxed, so it may be null. Unboxing it into a long without a check throws
     * NullPointerException.
     */
    private Long parkindCarId;

    /**
     * A String identifier, separate from the numeric parkindCarId above.
     */
    private String parkingId;

    public Long getParkindCarId() {
        return parkindCarId;
    }

    public void setParkindCarId(Long parkindCarId) {
        this.parkindCarId = parkindCarId;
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

    /**
     * Declared after the methods that use it, but it is still an ordinary instance field.
     */
    private String parkingName;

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

    public Date getBookTime() {
        return bookTime;
    }

    public void setBookTime(Date bookTime) {
        this.bookTime = bookTime;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getIsPayAgent() {
        return isPayAgent;
    }

    public void setIsPayAgent(String isPayAgent) {
        this.isPayAgent = isPayAgent;
    }

    public String getAgentUserName() {
        return agentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }
}
