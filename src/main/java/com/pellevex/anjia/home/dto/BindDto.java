/*
 * Plain serializable holder for one house binding request. It carries the audit state, the address
 * split into building, unit, floor and room, the community name and number, and the applicant's
 * contact details. Being Serializable, it can travel whole between screens in an Intent.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;

/**
 * 房屋绑定审核情况。auditorType: Property_Audit 物业审核中, Owner_Audit 业主审核中, Property_Audit_Refuse 物业拒绝。
 */
public class BindDto implements Serializable {
    /**
     * This is a plain String, so the states listed above arrive as their exact names and nothing
     * here checks them.
     */
    private String auditorType;
    private String boundNumber;
    /**
     * building, unit, floor and room are separate strings; roomNumber and boundNumber below are
     * distinct fields, and nothing here keeps them consistent with one another.
     */
    private String building;
    private String unit;
    private String floor;
    private String room;
    private String communityName;
    private String communityNumber;
    private String contact;
    private String houseHolderShortMobile;
    /**
     * The name and short mobile number are stored as received, with no format enforced.
     */
    private String realName;
    private String roomNumber;

    public String getAuditorType() {
        return auditorType;
    }

    public void setAuditorType(String auditorType) {
        this.auditorType = auditorType;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHouseHolderShortMobile() {
        return houseHolderShortMobile;
    }

    public void setHouseHolderShortMobile(String houseHolderShortMobile) {
        this.houseHolderShortMobile = houseHolderShortMobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
