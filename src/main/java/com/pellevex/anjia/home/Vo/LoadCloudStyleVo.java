/*
 * Value object holding a button type, a city code and a location as plain strings, each readable
 * and replaceable through accessors.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

public class LoadCloudStyleVo extends BaseVo {
    private String cityCode;
    private String buttonType;
    private String location;

    /**
     * Parameter order differs from field order: buttonType comes first, so new
     * LoadCloudStyleVo("a", "b", "c") sets buttonType to a, cityCode to b and location to c.
     */
    public LoadCloudStyleVo(String buttonType,String cityCode,String location){
        this.cityCode = cityCode;
        this.buttonType = buttonType;
        this.location = location;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getButtonType() {
        return this.buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
