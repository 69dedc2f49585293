/*
 * Holds one chat participant's user name, display name and portrait URI; there are no setters, so
 * all three values are fixed when the object is built.
 */
package com.pellevex.anjia.carsebright.vo;

/**
 * 在线客服会话用户（用户名、昵称、头像地址）
 */
public class TalkVo {
    private String userName;
    private String name;
    private String portraitUri;

    public TalkVo(String userName, String name, String portraitUri) {
        this.userName = userName;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
