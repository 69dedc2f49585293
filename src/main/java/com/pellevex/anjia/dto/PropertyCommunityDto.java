/*
 * Holds a community's name and number as two separate strings. Nothing here checks or links the
 * two, so a caller can set one without the other.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class PropertyCommunityDto implements Serializable {
    private String communityName;
    private String communityNumber;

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
}
