/*
 * Bundles an error code, an error message and a list of ViolationRecord entries. The three are set
 * independently, and none is checked or derived here, so a reader inspects each one.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询结果
 */
public class IllegalInformation implements Serializable {
    /**
     * A boxed Integer, so it stays null when never set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer errorCode;
    private String errMessage;
    /**
     * May be null or empty, so callers check for null before iterating.
     */
    private List<ViolationRecord> records;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public List<ViolationRecord> getRecords() {
        return records;
    }

    public void setRecords(List<ViolationRecord> records) {
        this.records = records;
    }

    /**
     * Static nested, so records can be built on their own and then put into the list. Every field
     * is a String, including count and degree, so arithmetic needs parsing first: for example,
     * Integer.parseInt("3") gives 3, and a non-numeric value throws NumberFormatException.
     */
    public static class ViolationRecord implements Serializable {
        private String time;
        private String location;
        /**
         * location and locationName are kept apart, and nothing here derives one from the other.
         */
        private String locationName;
        private String reason;
        private String count;
        private String degree;
        private String status;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
