/*
 * Holds one avatar string; it stays null until setAvatar is called.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class UpLoadImageDto implements Serializable {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
