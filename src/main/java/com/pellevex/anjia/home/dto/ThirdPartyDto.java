/*
 * Plain holder for the third-party accounts tied to one user name. It keeps an open id and a
 * nickname for wx and for qq, a uid and a nickname for weibo, and a wx union id. It is not
 * Serializable, so it cannot go into an Intent as a whole.
 */
package com.pellevex.anjia.home.dto;

/**
 * 账号绑定的第三方平台。
 */
public class ThirdPartyDto {
    private String userName;
    /**
     * Each platform's fields are independent strings, and a platform that was never set leaves
     * them null.
     */
    private String wxOpenId;
    private String wxUnionid;
    private String wxNickName;
    private String qqOpenId;
    private String qqNickName;
    private String weiboUid;
    private String weiboNickName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public void setQqNickName(String qqNickName) {
        this.qqNickName = qqNickName;
    }

    public String getWeiboUid() {
        return weiboUid;
    }

    public void setWeiboUid(String weiboUid) {
        this.weiboUid = weiboUid;
    }

    public String getWeiboNickName() {
        return weiboNickName;
    }

    public void setWeiboNickName(String weiboNickName) {
        this.weiboNickName = weiboNickName;
    }
}
