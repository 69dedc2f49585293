/*
 * Holds one community as its number, display name and a sortLetters string. No ordering or
 * grouping is applied in this class, so callers do any sorting by that string themselves.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 用户所管辖（已绑定）的小区
 */
public class LifePayCommunityDto implements Serializable {
    private String communityNumber;
    private String communityName;
    private String sortLetters;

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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
