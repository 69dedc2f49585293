/*
 * Plain bean for the user block on a personal page, made of profile text fields and five counters.
 * Every member is a getter or setter with no checks or defaults, so a string that is never set
 * stays null and a counter stays 0. The counters are separate values, and the class computes no
 * totals or relations between them.
 */
package com.pellevex.anjia.axdhelp.dto;

/**
 * 安心帮个人主页的用户信息：searchUserInfo.jhtml 的 extrDatas
 */
public class HelpMainPageUserInfoDto {

    /**
     * Avatar string kept as set. This class adds no base URL to it.
     */
    private String avatar;
    /**
     * Nickname and account name are stored separately, and either may be null.
     */
    private String nickName;
    private String userName;
    /**
     * Grade label text, stored and returned as is.
     */
    private String gradeName;
    /**
     * Community, building and unit names are set independently, so any of them may be null while
     * the others are present.
     */
    private String communityName;
    private String buildingName;
    private String unitName;
    /** 发文数 */
    private int contentNumber;
    /** 我点赞的 */
    private int praiseNumber;
    /** 我收藏的 */
    private int collectionNumber;
    /** 收到的赞 */
    private int praisedNumber;
    /** 被收藏次数 */
    private int collectedNumber;

    /**
     * Getters return the raw field values, null for strings never set. Callers format or replace
     * them for display.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    public void setContentNumber(int contentNumber) {
        this.contentNumber = contentNumber;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getCollectionNumber() {
        return collectionNumber;
    }

    public void setCollectionNumber(int collectionNumber) {
        this.collectionNumber = collectionNumber;
    }

    public int getPraisedNumber() {
        return praisedNumber;
    }

    public void setPraisedNumber(int praisedNumber) {
        this.praisedNumber = praisedNumber;
    }

    public int getCollectedNumber() {
        return collectedNumber;
    }

    public void setCollectedNumber(int collectedNumber) {
        this.collectedNumber = collectedNumber;
    }
}
