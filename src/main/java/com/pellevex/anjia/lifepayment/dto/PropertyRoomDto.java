/*
 * Holds one room as a full room number plus separate building, unit, floor and room parts, all as
 * text. Nothing here ties roomNumber to the four parts, so code that changes one must keep the
 * others consistent.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 用户在小区中的房间
 */
public class PropertyRoomDto implements Serializable {
    private String roomNumber;
    private String building;
    private String unit;
    private String floor;
    private String room;

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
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

}
