/*
 * Carries the announcement query's city code, latitude, longitude and version on top of BaseVo;
 * they are filled through setters, since no constructor takes them.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 公告查询参数：城市编码、经纬度和版本。
 */
public class GetAnnouncementVo extends BaseVo {
    private String cityCode;
    /**
     * Both coordinates are primitive doubles, so unset ones stay 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String version;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
