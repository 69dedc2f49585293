/*
 * Bean for a car's details: logo, engine and frame numbers, devoluteEndTime, the communities it is
 * bound to and its devoluted users. It holds no logic; both lists are stored and returned by
 * reference.
 */
package com.pellevex.anjia.my.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆详情（reqLicensePlateInfo.jhtml）。boundCommunities 起始为空表，可直接 add。
 */
public class CarDetailDto {
    private String logoUrl;
    private String engineNumbers;
    private String frameNumebr;
    /**
     * Null when unset; the same Date object is stored and returned.
     */
    private Date devoluteEndTime;
    /**
     * Unlike devolutedUsers this list starts non-null, so it can be looped over without a check
     * unless a setter stores null.
     */
    private List<BoundCommunityDto> boundCommunities = new ArrayList<>();
    /**
     * No default value: stays null until set, so readers must null-check before looping.
     */
    private List<DevolutedUserDto> devolutedUsers;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getEngineNumbers() {
        return engineNumbers;
    }

    public void setEngineNumbers(String engineNumbers) {
        this.engineNumbers = engineNumbers;
    }

    public String getFrameNumebr() {
        return frameNumebr;
    }

    public void setFrameNumebr(String frameNumebr) {
        this.frameNumebr = frameNumebr;
    }

    public Date getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(Date devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }

    public List<BoundCommunityDto> getBoundCommunities() {
        return boundCommunities;
    }

    public void setBoundCommunities(List<BoundCommunityDto> boundCommunities) {
        this.boundCommunities = boundCommunities;
    }

    public List<DevolutedUserDto> getDevolutedUsers() {
        return devolutedUsers;
    }

    public void setDevolutedUsers(List<DevolutedUserDto> devolutedUsers) {
        this.devolutedUsers = devolutedUsers;
    }
}
