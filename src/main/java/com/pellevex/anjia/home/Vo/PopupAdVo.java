/*
 * Value object holding a city code, a popup type and a location as strings, all set together in
 * the constructor.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

public class PopupAdVo extends BaseVo {
    private String cityCode;
    private String popupType;
    private String location;

    public PopupAdVo(String cityCode, String popupType, String location) {
        this.cityCode = cityCode;
        this.popupType = popupType;
        this.location = location;
    }


    public String getCityCode() {
        return this.cityCode;
    }

    /**
     * Setters return this so calls can chain: vo.setCityCode(c).setLocation(l) updates both fields
     * on the same object.
     */
    public PopupAdVo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getPopupType() {
        return this.popupType;
    }

    public PopupAdVo setPopupType(String popupType) {
        this.popupType = popupType;
        return this;
    }

    public String getLocation() {
        return this.location;
    }

    public PopupAdVo setLocation(String location) {
        this.location = location;
        return this;
    }
}
