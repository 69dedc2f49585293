/*
 * Serializable holder for one vehicle's monthly rent data: plate number, user name, and its
 * communities as a JSON string that callers parse into CommunityListDto objects.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;

/**
 * 一辆车的月租信息；communityList 为 CommunityListDto 的 JSON 数组
 */
public class ParkRateDto implements Serializable {
    private String licensePlateNumber;
    /**
     * Stored as raw text and not parsed here, so a malformed value only fails where a caller
     * parses it.
     */
    private String communityList;
    private String userName;

    /**
     * Leaves all three fields null.
     */
    public ParkRateDto() {
    }

    public ParkRateDto(String licensePlateNumber, String communityList, String userName) {
        this.licensePlateNumber = licensePlateNumber;
        this.communityList = communityList;
        this.userName = userName;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getCommunityList() {
        return communityList;
    }

    public void setCommunityList(String communityList) {
        this.communityList = communityList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
