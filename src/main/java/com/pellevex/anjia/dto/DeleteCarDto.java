/*
 * Holds the reply for a plate deletion: an int id and a boolean flag.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class DeleteCarDto implements Serializable {
    private int license_plate_id;
    /**
     * Although the name sounds like a number, this is a boolean read through
     * isLicense_plate_number. It is false when never set.
     */
    private boolean license_plate_number;

    public int getLicense_plate_id() {
        return license_plate_id;
    }

    public void setLicense_plate_id(int license_plate_id) {
        this.license_plate_id = license_plate_id;
    }

    public boolean isLicense_plate_number() {
        return license_plate_number;
    }

    public void setLicense_plate_number(boolean license_plate_number) {
        this.license_plate_number = license_plate_number;
    }
}
