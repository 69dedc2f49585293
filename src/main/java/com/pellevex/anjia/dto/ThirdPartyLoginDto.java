/*
 * Adds four String properties to BaseDto, each with a plain getter and setter and no checks, so
 * unset values read back as null.
 */
package com.pellevex.anjia.dto;

public class ThirdPartyLoginDto extends BaseDto {
    private String userName;
    private String documentCode;
    /**
     * opened is kept as a String rather than a boolean, so callers compare it as text.
     */
    private String opened;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public String getOpened() {
        return opened;
    }

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
