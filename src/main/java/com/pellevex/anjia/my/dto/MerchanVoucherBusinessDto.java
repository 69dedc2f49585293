/*
 * Bean for a business offering a claimable voucher, with name, address and numeric coordinates.
 */
package com.pellevex.anjia.my.dto;

/**
 * 可领取的商家代金券所属商家。
 */
public class MerchanVoucherBusinessDto {
    private String businessName;
    private String address;
    /**
     * Unlike BusinessVouchersDto these coordinates are doubles, so an unset value reads as 0.0
     * rather than null.
     */
    private double lat;
    private double lng;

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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
