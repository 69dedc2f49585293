/*
 * Describes one community by name, number and property office phone, all plain strings with no
 * checks. The name and number match those in CommunityBundledDto's list entries, which have no
 * phone. CommunityDto spells the number field as community_number.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CommunitiesDto implements Serializable {
    private String communityName;
    private String communityNumber;
    private String propertyOfficePhone;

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

    public String getPropertyOfficePhone() {
        return propertyOfficePhone;
    }

    public void setPropertyOfficePhone(String propertyOfficePhone) {
        this.propertyOfficePhone = propertyOfficePhone;
    }
}
