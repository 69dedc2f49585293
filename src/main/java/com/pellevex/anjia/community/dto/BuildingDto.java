/*
 * One building in a community's room tree: a building label with its units, each UnitDto holding
 * floors and each FloorDto holding rooms.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋
 */
public class BuildingDto implements Serializable {
    private String building;
    private List<UnitDto> units;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public List<UnitDto> getUnits() {
        return units;
    }

    public void setUnits(List<UnitDto> units) {
        this.units = units;
    }

}
