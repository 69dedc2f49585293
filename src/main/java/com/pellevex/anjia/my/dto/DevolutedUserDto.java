/*
 * Mutable pair of a user name and the Date that user's authorisation for a car ends, with no
 * logic; the Date is stored and returned as the same object.
 */
package com.pellevex.anjia.my.dto;

import java.util.Date;

/**
 * 车辆授权给的用户及授权到期时间。
 */
public class DevolutedUserDto {
    private String userName;
    private Date devoluteEndTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(Date devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }
}
