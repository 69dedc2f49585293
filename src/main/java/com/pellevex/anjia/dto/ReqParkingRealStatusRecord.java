/*
 * Carries the state of one parking lot as plain fields with no logic or validation. The primitive
 * fields read as zero when they are not set, and the String fields read as null. Callers cannot
 * tell an unset value from a real zero.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 停车场实时车位
 */
public class ReqParkingRealStatusRecord implements Serializable {
    private String parkingId;
    private String parkingName;
    private String address;
    private String parkingPicUrl;
    /**
     * Kept as a double, as longitude is; if both are absent they stay 0.0 and still form a
     * valid-looking coordinate.
     */
    private double latiude;
    private double longitude;
    /**
     * Distance is text, not a number, so sorting lots by distance needs parsing; sorting these
     * strings as text puts "10" before "9".
     */
    private String distance;
    /**
     * The int flags and fee below default to 0. A missing value from the source therefore looks
     * the same as an explicit 0.
     */
    private int sheduled;
    private int isReservation;
    private int bookFee;
    /**
     * The time limit and orderAccountLower are free text, and no format is enforced here.
     */
    private String maxTimeLimit;
    private String orderAccountLower;
    /**
     * Server time is held as a String, so it must be parsed before any date arithmetic.
     */
    private String serverTime;

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParkingPicUrl() {
        return parkingPicUrl;
    }

    public void setParkingPicUrl(String parkingPicUrl) {
        this.parkingPicUrl = parkingPicUrl;
    }

    public double getLatiude() {
        return latiude;
    }

    public void setLatiude(double latiude) {
        this.latiude = latiude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSheduled() {
        return sheduled;
    }

    public void setSheduled(int sheduled) {
        this.sheduled = sheduled;
    }

    public int getIsReservation() {
        return isReservation;
    }

    public void setIsReservation(int isReservation) {
        this.isReservation = isReservation;
    }

    public int getBookFee() {
        return bookFee;
    }

    public void setBookFee(int bookFee) {
        this.bookFee = bookFee;
    }

    public String getMaxTimeLimit() {
        return maxTimeLimit;
    }

    public void setMaxTimeLimit(String maxTimeLimit) {
        this.maxTimeLimit = maxTimeLimit;
    }

    public String getOrderAccountLower() {
        return orderAccountLower;
    }

    public void setOrderAccountLower(String orderAccountLower) {
        this.orderAccountLower = orderAccountLower;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
