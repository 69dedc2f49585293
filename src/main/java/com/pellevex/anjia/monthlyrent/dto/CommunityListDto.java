/*
 * Serializable holder for one community where a vehicle has a monthly rental. It stores the
 * community number and name, the rental start and end as Long values, and an int expiration
 * status. It only stores and returns values; nothing is checked or derived.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;

/**
 * 车辆月租所在的小区；expirationStatus：0 正常，1 即将到期，2 已到期
 */
public class CommunityListDto implements Serializable {
    private String communityNumber;
    private String communityName;
    /**
     * Boxed, so a missing time can be null; this class does not fix the time unit.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Primitive, so it is 0, the normal status, when never set.
     */
    private int expirationStatus;

    /**
     * Leaves every reference field null and expirationStatus at 0, to be filled through the
     * setters.
     */
    public CommunityListDto() {
    }

    public CommunityListDto(String communityNumber, String communityName, Long startTime, Long endTime, int expirationStatus) {
        this.communityNumber = communityNumber;
        this.communityName = communityName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expirationStatus = expirationStatus;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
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

    public int getExpirationStatus() {
        return expirationStatus;
    }

    public void setExpirationStatus(int expirationStatus) {
        this.expirationStatus = expirationStatus;
    }

}
