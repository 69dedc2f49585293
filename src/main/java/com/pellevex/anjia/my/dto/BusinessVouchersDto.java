/*
 * Mutable bean for the business behind a voucher, holding name, address and coordinates, with no
 * logic.
 */
package com.pellevex.anjia.my.dto;

/**
 * 商家代金券所属的商家，坐标以文本给出。
 */
public class BusinessVouchersDto {
    private String businessName;
    private String address;
    /**
     * Latitude and longitude stay text, so any map or distance use must parse them first, e.g.
     * with Double.parseDouble, which throws on null or non-numeric text.
     */
    private String lat;
    private String lng;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
