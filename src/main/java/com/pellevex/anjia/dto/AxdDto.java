/*
 * Community info from the server: name, number, open status and lock count.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 车牌的小区和安心点开通状态
 */
public class AxdDto implements Serializable {
    private String communityName;
    private String communityNumber;
    /**
     * Kept as the server's String, not a boolean, so callers compare its text.
     */
    private String openAxd;
    /**
     * Integer rather than int, so it is null when the server leaves it out.
     */
    private Integer userLocks;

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

    public String getOpenAxd() {
        return openAxd;
    }

    public void setOpenAxd(String openAxd) {
        this.openAxd = openAxd;
    }

    public Integer getUserLocks() {
        return userLocks;
    }

    public void setUserLocks(Integer userLocks) {
        this.userLocks = userLocks;
    }
}
