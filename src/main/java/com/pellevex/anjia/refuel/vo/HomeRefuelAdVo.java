/*
 * Plain value object carrying the province, city and city code used to query refuel home-page ads;
 * every field is filled by the constructor and can be changed afterwards through its setter.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 加油首页广告查询（省、市、城市编码）
 */
public class HomeRefuelAdVo extends BaseVo {
    private String province;
    private String city;
    private String cityCode;

    /**
     * Values are stored exactly as passed, with no null or format check, so a null city code
     * reaches whoever reads it.
     */
    public HomeRefuelAdVo(String province, String city, String cityCode) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
