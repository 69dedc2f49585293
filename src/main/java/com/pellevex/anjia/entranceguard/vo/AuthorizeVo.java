/*
 * Body for granting another user access. It holds a community, a user name, a nickname, a duration
 * and an access list, plus an optional custom date. The two constructors differ only in that last
 * field.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 为他人授权门禁。
 */
public class AuthorizeVo extends BaseVo {
    private String communityNumber;
    private String authorizeUserName;
    private String nickName;
    /**
     * An Integer rather than an int, so a null duration can be passed in and stays null.
     */
    private Integer authorizeDuration;
    /**
     * accessList is a single String, not a collection.
     */
    private String accessList;
    private String authorizeCustomizeDate;

    /**
     * Leaves authorizeCustomizeDate null, which is the only difference from the six-argument
     * constructor below.
     */
    public AuthorizeVo(String communityNumber, String authorizeUserName, String nickName, Integer authorizeDuration, String accessList) {
        this.communityNumber = communityNumber;
        this.authorizeUserName = authorizeUserName;
        this.nickName = nickName;
        this.authorizeDuration = authorizeDuration;
        this.accessList = accessList;
    }

    /**
     * Sets all six fields. The first five arguments keep the order of the shorter constructor, so
     * a caller switches between them by appending the date.
     */
    public AuthorizeVo(String communityNumber, String authorizeUserName, String nickName, Integer authorizeDuration, String accessList, String authorizeCustomizeDate) {
        this.communityNumber = communityNumber;
        this.authorizeUserName = authorizeUserName;
        this.nickName = nickName;
        this.authorizeDuration = authorizeDuration;
        this.accessList = accessList;
        this.authorizeCustomizeDate = authorizeCustomizeDate;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getAuthorizeUserName() {
        return authorizeUserName;
    }

    public void setAuthorizeUserName(String authorizeUserName) {
        this.authorizeUserName = authorizeUserName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getAuthorizeDuration() {
        return authorizeDuration;
    }

    public void setAuthorizeDuration(Integer authorizeDuration) {
        this.authorizeDuration = authorizeDuration;
    }

    public String getAccessList() {
        return accessList;
    }

    public void setAccessList(String accessList) {
        this.accessList = accessList;
    }

    public String getAuthorizeCustomizeDate() {
        return authorizeCustomizeDate;
    }

    public void setAuthorizeCustomizeDate(String authorizeCustomizeDate) {
        this.authorizeCustomizeDate = authorizeCustomizeDate;
    }
}
