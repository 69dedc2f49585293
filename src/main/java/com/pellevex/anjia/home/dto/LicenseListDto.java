/*
 * Holds one license-plate entry as strings: plate number and id, user name, engine numbers,
 * his_no, a verification flag and a lock number, each with a plain getter and setter.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

public class LicenseListDto extends BaseDto {
    private String License_plate_number;
    private String user_name;
    private String engine_numbers;
    private String his_no;
    private String License_plate_id;
    /**
     * Kept as a String, unlike the boolean isVerification in AllBottomPopDtos, so moving a value
     * between them needs an explicit conversion.
     */
    private String isVerification;
    private String lockNumber;



    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public String getIsVerification() {
        return isVerification;
    }

    public void setIsVerification(String isVerification) {
        this.isVerification = isVerification;
    }

    public String getLicense_plate_number() {
        return License_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        // The parameter differs from the field only in the case of its first letter, so this
        // unqualified assignment writes the field; renaming the parameter to License_plate_number
        // would make it assign to itself.
        License_plate_number = license_plate_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEngine_numbers() {
        return engine_numbers;
    }

    public void setEngine_numbers(String engine_numbers) {
        this.engine_numbers = engine_numbers;
    }

    public String getHis_no() {
        return his_no;
    }

    public void setHis_no(String his_no) {
        this.his_no = his_no;
    }

    public String getLicense_plate_id() {
        return License_plate_id;
    }

    public void setLicense_plate_id(String license_plate_id) {
        License_plate_id = license_plate_id;
    }

}
