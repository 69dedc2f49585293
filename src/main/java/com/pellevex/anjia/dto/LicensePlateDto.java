/*
 * Serializable holder for one license plate record: the plate number, the plate letter, a unique
 * id, the user's name, and two int flags for lock and verification that stay 0 when never set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class LicensePlateDto implements Serializable {
    private String License_plate_number;//车牌号
    private String License_plate_id;//车牌字母
    private String his_no ; //惟一标识
    private String user_name;
    private int lockNumber;//是否锁牌
    private int isVerification;//是否核实

    public String getLicense_plate_number() {
        return License_plate_number;
    }

    /**
     * The parameter differs from the field only in case, so this assignment writes the field
     * without using this; the same holds for setLicense_plate_id.
     */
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

    public int getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(int lockNumber) {
        this.lockNumber = lockNumber;
    }

    public int getIsVerification() {
        return isVerification;
    }

    public void setIsVerification(int isVerification) {
        this.isVerification = isVerification;
    }

    public String getHis_no() {
        return his_no;
    }

    public void setHis_no(String his_no) {
        this.his_no = his_no;
    }
}
