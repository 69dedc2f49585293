/*
 * One unit within a building: a unit label and its floors, forming the middle level between
 * BuildingDto and FloorDto.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 单元
 */
public class UnitDto implements Serializable {
    private String unit;
    private List<FloorDto> floors;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<FloorDto> getFloors() {
        return floors;
    }

    public void setFloors(List<FloorDto> floors) {
        this.floors = floors;
    }

}
