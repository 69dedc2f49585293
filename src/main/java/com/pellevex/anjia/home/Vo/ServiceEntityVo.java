/*
 * Carries the service-icon query's type, version, location and city code, all Strings set by the
 * constructor on top of BaseVo.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 用户服务图标查询参数。
 */
public class ServiceEntityVo extends BaseVo {
    private String type;
    private String version;
    private String location;
    private String cityCode;

    /**
     * All four parameters are Strings in the order type, version, location, cityCode, so the
     * compiler does not catch a swapped pair.
     */
    public ServiceEntityVo(String type, String version, String location, String cityCode) {
        this.type = type;
        this.version = version;
        this.location = location;
        this.cityCode = cityCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
