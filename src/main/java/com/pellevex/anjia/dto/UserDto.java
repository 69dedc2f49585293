/*
 * Holds a user's profile: identity and personal details, community and property links, int
 * counters and flags, two notification settings kept as strings, and a nested third-party account.
 * It has only fields and accessors, so the code that loads or saves the profile decides any
 * defaults and checks. Primitive fields read 0 when unset, while the Integer and object fields
 * read null.
 */
package com.pellevex.anjia.dto;

import com.pellevex.anjia.home.dto.ThirdPartyDto;

import java.io.Serializable;

/**
 * 用户资料，保存在 user_<id>/userInfo
 */
public class UserDto implements Serializable {
    private String code;
    private String userName;
    private String nickname;
    private String realName;
    /**
     * Gender is an Integer, so it can be null. Comparing it with an int literal unboxes it and
     * throws NullPointerException when it was never set.
     */
    private Integer gender;
    private String birth;
    private String address;
    private String industry;
    private String areaInfo;
    /**
     * These two fields use snake_case while the rest use camelCase. Java serialization keys on
     * field names, so renaming either one stops older serialized profiles from restoring that
     * value.
     */
    private String community_number;
    private String community_name;
    private String branchId;
    private String propertyNumber;
    /**
     * Vip, points, isSign and defaultAccount are primitives, and each reads 0 when it is unset.
     */
    private int vip;
    private int points;
    private int isSign;
    private int defaultAccount;
    /**
     * The two notification settings are Strings rather than booleans, so a caller has to compare
     * them against whatever text values the source uses.
     */
    private String isSendMessage;
    private String isSendPush;
    /**
     * Java serialization of a UserDto also serializes this object, so when it is non-null,
     * ThirdPartyDto must itself be Serializable or writing fails with NotSerializableException.
     */
    private ThirdPartyDto thirdPartyAccount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(int defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(String isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public String getIsSendPush() {
        return isSendPush;
    }

    public void setIsSendPush(String isSendPush) {
        this.isSendPush = isSendPush;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this profile.
     */
    public ThirdPartyDto getThirdPartyAccount() {
        return thirdPartyAccount;
    }

    public void setThirdPartyAccount(ThirdPartyDto thirdPartyAccount) {
        this.thirdPartyAccount = thirdPartyAccount;
    }
}
