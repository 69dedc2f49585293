/*
 * Holds one property's data as a Serializable bean in which every field, prices included, is a
 * String with plain accessors. Nothing is parsed or checked, so numeric and date values arrive as
 * text. Callers must convert them and handle null or malformed input themselves.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class PropertyDto implements Serializable {

    /**
     * pricePerYear and pricePerMonth are independent strings; neither is derived from the other or
     * from pricePerSquareMeter.
     */
    private String pricePerYear;

    private String pricePerMonth;

    private String floorNumber;

    private String unitNumber;

    private String communityNumber;

    private String communityName;

    private String buildingNumber;


    /**
     * Prices are stored as text, so sorting them as strings puts "100" before "20".
     */
    private String pricePerSquareMeter;
    /**
     * Text in whatever format the source used; nothing here parses it.
     */
    private String endTime;
    /**
     * houseId and houseNmuber match the two fields of PropertyRoomsDto, so a room entry can be
     * built from these two getters.
     */
    private String houseId;
    private String houseNmuber;

    public String getPricePerYear() {
        return pricePerYear;
    }

    public void setPricePerYear(String pricePerYear) {
        this.pricePerYear = pricePerYear;
    }

    public String getPricePerMonth() {
        return pricePerMonth;
    }

    public void setPricePerMonth(String pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }


    public String getPricePerSquareMeter() {
        return pricePerSquareMeter;
    }

    public void setPricePerSquareMeter(String pricePerSquareMeter) {
        this.pricePerSquareMeter = pricePerSquareMeter;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseNmuber() {
        return houseNmuber;
    }

    public void setHouseNmuber(String houseNmuber) {
        this.houseNmuber = houseNmuber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }
}
