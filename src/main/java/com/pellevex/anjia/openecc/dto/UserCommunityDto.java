/*
 * Plain serializable holder for a user's community lookup result: a status code with its message,
 * plus the community's name and number and the province, city and area names. It has no logic, and
 * each accessor only reads or writes its own field.
 */
package com.pellevex.anjia.openecc.dto;

import java.io.Serializable;

/**
 * 用户所在小区信息；code为"31400"表示已绑定小区。
 */
public class UserCommunityDto implements Serializable {
    /**
     * Fixed at 1. Java serialization rejects a stored copy whose value differs from this one when
     * it is read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so compare it by calling equals on the constant, e.g.
     * "31400".equals(getCode()).
     */
    private String code;
    private String msg;
    /**
     * The location fields are free text, and none of them is checked here.
     */
    private String community_name;
    private String community_number;
    private String province_name;
    private String city_name;
    private String area_name;

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }
}
