/*
 * Serializable holder for one sub-order: its number, attribute, placing time, appointment time and
 * status. All five are kept as plain strings, so no parsing or checking happens here. The only
 * constructor takes all five values, so every instance starts with each field given.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class SubOrderDto implements Serializable {
    private String suborder_number;
    private String suborder_attribute;
    private String suborder_place_time;
    private String suborder_appointment_time;
    private String suborder_status;

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles; the
     * order is number, attribute, place time, appointment time, status.
     */
    public SubOrderDto(String suborder_number, String suborder_attribute, String suborder_place_time, String suborder_appointment_time, String suborder_status) {
        this.suborder_number = suborder_number;
        this.suborder_attribute = suborder_attribute;
        this.suborder_place_time = suborder_place_time;
        this.suborder_appointment_time = suborder_appointment_time;
        this.suborder_status = suborder_status;
    }

    public String getSuborder_number() {
        return suborder_number;
    }

    public void setSuborder_number(String suborder_number) {
        this.suborder_number = suborder_number;
    }

    public String getSuborder_attribute() {
        return suborder_attribute;
    }

    public void setSuborder_attribute(String suborder_attribute) {
        this.suborder_attribute = suborder_attribute;
    }

    public String getSuborder_place_time() {
        return suborder_place_time;
    }

    public void setSuborder_place_time(String suborder_place_time) {
        this.suborder_place_time = suborder_place_time;
    }

    public String getSuborder_appointment_time() {
        return suborder_appointment_time;
    }

    public void setSuborder_appointment_time(String suborder_appointment_time) {
        this.suborder_appointment_time = suborder_appointment_time;
    }

    public String getSuborder_status() {
        return suborder_status;
    }

    public void setSuborder_status(String suborder_status) {
        this.suborder_status = suborder_status;
    }
}
