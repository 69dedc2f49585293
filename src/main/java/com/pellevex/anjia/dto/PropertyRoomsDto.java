/*
 * Pairs a house id with its number as a Serializable value whose fields can still be changed after
 * construction.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class PropertyRoomsDto implements Serializable {

    private String houseId;
    private String houseNmuber;

    /**
     * The only constructor requires both values, so there is no no-argument form; null values are
     * accepted and stored.
     */
    public PropertyRoomsDto(String houseId, String houseNmuber) {
        this.houseId = houseId;
        this.houseNmuber = houseNmuber;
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
}
