/*
 * One service point as listed by NearServiceAdapter, with its name, number, address and distance
 * all held as strings behind plain accessors.
 */
package com.pellevex.anjia.illegal.dto;

import java.io.Serializable;

/**
 * 违章代办服务点
 */
public class NearServiceDto implements Serializable {
    private String businessName;
    private String businessNum;
    private String address;
    /**
     * Distance is text, so it is shown as given and cannot be compared numerically without parsing
     * first.
     */
    private String distance;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
