/*
 * Carries the id of the voucher to claim, together with the city code and the user's coordinates,
 * all set by the constructor on top of BaseVo.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 领取商家代金券参数。
 */
public class ReceiveVouchersVo extends BaseVo {
    private String id;
    private String cityCode;
    private double latitude;
    private double longitude;

    /**
     * The argument order is id, city code, latitude, longitude; the two doubles sit side by side,
     * so swapping latitude and longitude still compiles.
     */
    public ReceiveVouchersVo(String id, String cityCode, double latitude, double longitude) {
        this.id = id;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
