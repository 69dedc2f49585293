/*
 * Holds one room member for the answer settings: contact details, a role and an auto-answer
 * switch. It has only fields and accessors, so it checks no values.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 应答设置中的一个房间成员。userType为null表示业主，0家属，1租客，2管理员。
 */
public class AnwserDto implements Serializable {
    /**
     * A fixed serialization id, so changing fields compatibly does not make earlier serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String avatarUrl;
    /**
     * An int, so a member whose value was never set reads 0.
     */
    private int enableApplyResp;// 1开启自动应答
    private String mobile;
    private String realName;
    /**
     * This must stay an Integer, because null is a meaningful role here. Comparing it with an int
     * literal without a null check throws NullPointerException for that role.
     */
    private Integer userType;
    private String subBoundNumber;// 成员的房间绑定编号

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getEnableApplyResp() {
        return enableApplyResp;
    }

    public void setEnableApplyResp(int enableApplyResp) {
        this.enableApplyResp = enableApplyResp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getSubBoundNumber() {
        return subBoundNumber;
    }

    public void setSubBoundNumber(String subBoundNumber) {
        this.subBoundNumber = subBoundNumber;
    }
}
