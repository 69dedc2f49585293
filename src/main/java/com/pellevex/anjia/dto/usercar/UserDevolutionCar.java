package com.pellevex.anjia.dto.usercar;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
* 转介车牌
*/
@Table(name = "user_devolution_car_table")
public class UserDevolutionCar implements Serializable {
    /**
     * Start and end times are plain strings, so nothing here checks their format or that the end
     * falls after the start.
     */
    @Column(name = "devoluteStartTime")
    private String devoluteStartTime;
    @Column(name = "devoluteEndTime")
    private String devoluteEndTime;
    @Column(name = "License_plate_number")
    private String License_plate_number;
    @Column(name = "License_plate_id")
    private String License_plate_id;
    @Column(name = "user_name")
    private String user_name;
    /**
     * Here the lock number is a String column, whereas UserCarDto stores its lockNumber as an int.
     */
    @Column(name = "lockNumber")
    private String lockNumber;
    /**
     * No getter or setter exposes id in this class, so it is reached only through the xUtils
     * column mapping.
     */
    @Column(autoGen = true, isId = true, name = "id")
    private int id;
    public String getDevoluteStartTime() {
        return devoluteStartTime;
    }

    public void setDevoluteStartTime(String devoluteStartTime) {
        this.devoluteStartTime = devoluteStartTime;
    }

    public String getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(String devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }
    public String getLicense_plate_number() {
        return License_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        License_plate_number = license_plate_number;
    }

    public String getLicense_plate_id() {
        return License_plate_id;
    }

    public void setLicense_plate_id(String license_plate_id) {
        License_plate_id = license_plate_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }
}
