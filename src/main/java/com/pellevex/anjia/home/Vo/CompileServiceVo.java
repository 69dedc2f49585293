/*
 * Value object carrying three string parameters: an icon order list, a geographic location and a
 * city code.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

public class CompileServiceVo extends BaseVo {
    private String iconOrderList;
    private String geoLocation;
    private String cityCode;

    /**
     * All three values must be supplied at construction in this order. Setters can replace any of
     * them afterwards, and a null is stored as given.
     */
    public CompileServiceVo(String iconOrderList,String geoLocation,String cityCode) {
        this.iconOrderList = iconOrderList;
        this.geoLocation = geoLocation;
        this.cityCode = cityCode;
    }

    public String getGeoLocation() {
        return this.geoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getIconOrderList() {
        return iconOrderList;
    }

    public void setIconOrderList(String iconOrderList) {
        this.iconOrderList = iconOrderList;
    }
}
