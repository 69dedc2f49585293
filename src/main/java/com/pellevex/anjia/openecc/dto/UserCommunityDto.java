package com.pellevex.anjia.openecc.dto;

import java.io.Serializable;

/**
 * 用户所在小区信息；code为"31400"表示已绑定小区。
 */
public class UserCommunityDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;
    private String community_name;
    private String community_number;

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
