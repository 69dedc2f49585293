/*
 * Holds a duration or countdown split into day, hour, minute and second parts, each kept as a
 * String. Because the parts are strings, a value like "05" keeps its leading zero and no range is
 * checked.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class TimeDto implements Serializable {
    private String day;
    private String hour;
    private String min;
    private String second;

    /**
     * Leaves all four parts null, so every getter returns null until its setter is used.
     */
    public TimeDto() {
    }

    /**
     * Stores the four parts exactly as given. An hour of "25" or a null minute is accepted without
     * any check.
     */
    public TimeDto(String day, String hour, String min, String second) {
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
