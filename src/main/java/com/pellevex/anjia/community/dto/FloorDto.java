/*
 * One floor in the building-unit-floor-room tree: a floor label and the rooms on it; the rooms
 * list is null if never set.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 楼层
 */
public class FloorDto implements Serializable {
    private String floor;
    private List<RoomDto> rooms;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public List<RoomDto> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomDto> rooms) {
        this.rooms = rooms;
    }

}
