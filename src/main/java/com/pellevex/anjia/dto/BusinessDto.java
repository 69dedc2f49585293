/*
 * Describes one merchant listing: its identity, contact numbers, picture, opening hours, comment
 * text, grade, the community and gas entries it is tied to, and its position. All members are
 * stored values with plain accessors. Nothing is derived or validated, and the primitive fields
 * read 0 when a reply leaves them out.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 商家
 */
public class BusinessDto implements Serializable {
    private String businessNum;
    private String businessName;
    private String businessAddress;
    private String businessPhone;
    /**
     * A second phone field kept apart from businessPhone. The class never merges the two or falls
     * back from one to the other.
     */
    private String businessContactPhone;
    private String businessPic;
    private String businessHours;
    private String businessComment;
    /**
     * Held as a float, so fractional grades such as 4.5 are kept. A value of 0 also covers the
     * unset case.
     */
    private float businessGrade;
    private String communityName;
    /**
     * gasNum and gasName are independent strings. Nothing here requires one to be present when the
     * other is.
     */
    private String gasNum;
    private String gasName;
    /**
     * A whole number with no unit fixed by this class. A value of 0 is both a possible real value
     * and the unset default.
     */
    private int distance;
    /**
     * An int code whose meaning is not attached in this class. It reads 0 when absent.
     */
    private int service;
    /**
     * lat and lng are separate doubles. If both read 0.0 the position was never set, yet 0.0, 0.0
     * is also a valid coordinate.
     */
    private double lat;
    private double lng;

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessContactPhone() {
        return businessContactPhone;
    }

    public void setBusinessContactPhone(String businessContactPhone) {
        this.businessContactPhone = businessContactPhone;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getBusinessComment() {
        return businessComment;
    }

    public void setBusinessComment(String businessComment) {
        this.businessComment = businessComment;
    }

    public float getBusinessGrade() {
        return businessGrade;
    }

    public void setBusinessGrade(float businessGrade) {
        this.businessGrade = businessGrade;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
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
