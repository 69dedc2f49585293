/*
 * Room data shared by the room picker and the my-rooms list, carrying the room identifiers, the
 * householder's user name and access-card details.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;

/**
 * 房间：选择器中 room 为房间名称；我的房间列表中 room 为完整地址，roomNo 为房间号
 */
public class RoomDto implements Serializable {
    private String roomNumber;
    private String room;
    private String roomNo;
    private String houseHoldUserName;
    /**
     * Integer and Boolean are boxed, so they can be null when unknown, while
     * verifiedAccessCardTotal defaults to 0.
     */
    private Integer accessCardNum;
    private Boolean accessCardAuthented;
    private int verifiedAccessCardTotal;

    /**
     * Leaves every object field null and the total at 0, for callers that fill the object through
     * setters.
     */
    public RoomDto() {
    }

    /**
     * Fills five fields; roomNo and houseHoldUserName stay null until their setters are called.
     */
    public RoomDto(String roomNumber, String room, Integer accessCardNum, Boolean accessCardAuthented, int verifiedAccessCardTotal) {
        this.roomNumber = roomNumber;
        this.room = room;
        this.accessCardNum = accessCardNum;
        this.accessCardAuthented = accessCardAuthented;
        this.verifiedAccessCardTotal = verifiedAccessCardTotal;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getHouseHoldUserName() {
        return houseHoldUserName;
    }

    public void setHouseHoldUserName(String houseHoldUserName) {
        this.houseHoldUserName = houseHoldUserName;
    }

    public Integer getAccessCardNum() {
        return accessCardNum;
    }

    public void setAccessCardNum(Integer accessCardNum) {
        this.accessCardNum = accessCardNum;
    }

    /**
     * Returns the boxed value, so unboxing it directly in a boolean test throws
     * NullPointerException when it was never set.
     */
    public Boolean getAccessCardAuthented() {
        return accessCardAuthented;
    }

    public void setAccessCardAuthented(Boolean accessCardAuthented) {
        this.accessCardAuthented = accessCardAuthented;
    }

    public int getVerifiedAccessCardTotal() {
        return verifiedAccessCardTotal;
    }

    public void setVerifiedAccessCardTotal(int verifiedAccessCardTotal) {
        this.verifiedAccessCardTotal = verifiedAccessCardTotal;
    }

}
