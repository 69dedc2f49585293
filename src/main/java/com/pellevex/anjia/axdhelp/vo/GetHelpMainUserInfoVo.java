/*
 * Request parameters for fetching a user's info within one community; the constructor sets both
 * fields and the plain setters can replace them later.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * Both fields stay as given, with no checks; a null name or community number is stored unchanged.
 */
public class GetHelpMainUserInfoVo extends BaseVo {

    private String queryUserName;
    private String communityNumber;

    public GetHelpMainUserInfoVo(String queryUserName, String communityNumber) {
        this.queryUserName = queryUserName;
        this.communityNumber = communityNumber;
    }

    public String getQueryUserName() {
        return queryUserName;
    }

    public void setQueryUserName(String queryUserName) {
        this.queryUserName = queryUserName;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }
}
