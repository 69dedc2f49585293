/*
 * Holds four text fields for one entry in a goods list, each behind a plain getter and setter with
 * no checks, so any of them may be null until set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class GoodsListDto implements Serializable {
    private String name;
    private String nickname;
    /**
     * phone and mobile are stored separately, and nothing here fills one from the other.
     */
    private String phone;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
