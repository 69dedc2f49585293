/*
 * Mutable bean with no logic; the end date is a java.util.Date that is stored and handed out as
 * the same object.
 */
package com.pellevex.anjia.my.dto;

import java.util.Date;

/**
 * 车辆绑定的小区，带月租到期时间和是否可在线缴费。
 */
public class BoundCommunityDto {
    private String communityName;
    private String communityNumber;
    /**
     * Null when unset; because the getter returns the stored Date itself, changing that Date
     * changes this bean.
     */
    private Date monthlyEndTime;
    private boolean isParkingFeeOnline;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public Date getMonthlyEndTime() {
        return monthlyEndTime;
    }

    public void setMonthlyEndTime(Date monthlyEndTime) {
        this.monthlyEndTime = monthlyEndTime;
    }

    public boolean isParkingFeeOnline() {
        return isParkingFeeOnline;
    }

    /**
     * Accessors drop the field's is prefix, so by JavaBeans naming the property is
     * parkingFeeOnline, not isParkingFeeOnline.
     */
    public void setParkingFeeOnline(boolean ParkingFeeOnline) {
        this.isParkingFeeOnline = ParkingFeeOnline;
    }
}
