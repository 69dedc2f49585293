/*
 * Holds one record's user and binding details as plain fields, each read and written directly by
 * its getter and setter, with no checks or copying. Apart from the int rankNumber and the boolean
 * needFirstAlert, its numeric fields are Integer. They therefore read null until set, rather than
 * 0 like the same-named int fields in RoomAllDto's nested classes.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;

public class SubUserDto implements Serializable{
    /**
     * The only primitive int here, so an unset rank reads 0 rather than null.
     */
    private int rankNumber;
    private String userName;
    private String realName;
    /**
     * Boxed, so it can be null; passing a null from here into MyTenementsBean.setStatus, which
     * takes an int, throws NullPointerException on unboxing.
     */
    private Integer status;
    private Integer userType;
    private String houseHolder;
    private String avatarUrl;
    private String boundNumber;
    private String roomNumber;
    private String boundDate;
    private String sponsor;
    private Integer propertyAudit;
    /**
     * Has no counterpart in RoomAllDto's nested classes, and is a plain String with no format
     * check.
     */
    private String houseHolderShortMobile;
    private Integer enableApplyResp;
    private Integer managerStatus;

    /**
     * A primitive boolean, so it reads false until set, matching the needFirstAlert fields in
     * RoomAllDto.MyTenementsBean and RoomsBean.
     */
    private boolean needFirstAlert;


    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getBoundDate() {
        return boundDate;
    }

    public void setBoundDate(String boundDate) {
        this.boundDate = boundDate;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public Integer getPropertyAudit() {
        return propertyAudit;
    }

    public void setPropertyAudit(Integer propertyAudit) {
        this.propertyAudit = propertyAudit;
    }

    public Integer getEnableApplyResp() {
        return enableApplyResp;
    }

    public void setEnableApplyResp(Integer enableApplyResp) {
        this.enableApplyResp = enableApplyResp;
    }

    /**
     * Returns null when unset, so callers should compare with equals or check for null before
     * unboxing to int.
     */
    public Integer getManagerStatus() {
        return managerStatus;
    }

    public void setManagerStatus(Integer managerStatus) {
        this.managerStatus = managerStatus;
    }

    public String getHouseHolderShortMobile() {
        return houseHolderShortMobile;
    }

    public void setHouseHolderShortMobile(String houseHolderShortMobile) {
        this.houseHolderShortMobile = houseHolderShortMobile;
    }

    public boolean isNeedFirstAlert() {
        return needFirstAlert;
    }

    public void setNeedFirstAlert(boolean needFirstAlert) {
        this.needFirstAlert = needFirstAlert;
    }
}
