/*
 * Holds a code, a community number and a plate number, all as strings. Here code is a String,
 * while BaseDto and CommunityModifyDto keep code as an int.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CommunityDto implements Serializable {
    private String code;
    private String community_number;
    private String licensePlateNumber;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }
}
