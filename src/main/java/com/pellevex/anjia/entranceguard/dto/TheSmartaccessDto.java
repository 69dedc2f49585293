/*
 * Holds one authorized person: id, user name, nickname and authorization end time.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 一个被授权人员。
 */
public class TheSmartaccessDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String userName;
    private String nickName;
    /**
     * The end time is stored in milliseconds as a long. An unset value reads 0, which is the epoch
     * start and not "no end date".
     */
    private long authorizeEndDate;// 毫秒

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getAuthorizeEndDate() {
        return authorizeEndDate;
    }

    public void setAuthorizeEndDate(long authorizeEndDate) {
        this.authorizeEndDate = authorizeEndDate;
    }
}
