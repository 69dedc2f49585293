/*
 * Holds the wxOpenId and wxUnionid strings with plain accessors. Neither value is checked, so
 * either may be null.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class BindThirdPartyDto implements Serializable {
    private String wxOpenId;
    private String wxUnionid;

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
}
