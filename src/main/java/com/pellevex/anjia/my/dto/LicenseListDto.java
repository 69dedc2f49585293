/*
 * Bean for one car in the user's plate list: plate text, id, frame number and six boolean flags
 * for default, devoluted state, monthly rental and verification. It has no logic, and every flag
 * reads false when never set.
 */
package com.pellevex.anjia.my.dto;

/**
 * 我的车辆列表的一项（myLicensePlates.jhtml 的 licenseList）。
 */
public class LicenseListDto {
    private String license;
    /**
     * The plate id is text, not a number, so compare ids with equals, not ==.
     */
    private String licensePlateId;
    private String frameNumebr;
    private boolean isDefault;
    /**
     * isByDevoluted and isDevoluted are separate flags; nothing here stops both being true or both
     * false.
     */
    private boolean isByDevoluted;
    private boolean isDevoluted;
    private boolean isMonthly;
    private boolean isMonthlyExpired;
    private boolean isVerification;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicensePlateId() {
        return licensePlateId;
    }

    public void setLicensePlateId(String licensePlateId) {
        this.licensePlateId = licensePlateId;
    }

    public String getFrameNumebr() {
        return frameNumebr;
    }

    public void setFrameNumebr(String frameNumebr) {
        this.frameNumebr = frameNumebr;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Each boolean accessor drops the field's is prefix (setDefault, setByDevoluted and so on), so
     * the bean properties are named default, byDevoluted and the like.
     */
    public void setDefault(boolean Default) {
        this.isDefault = Default;
    }

    public boolean isByDevoluted() {
        return isByDevoluted;
    }

    public void setByDevoluted(boolean ByDevoluted) {
        this.isByDevoluted = ByDevoluted;
    }

    public boolean isDevoluted() {
        return isDevoluted;
    }

    public void setDevoluted(boolean Devoluted) {
        this.isDevoluted = Devoluted;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public void setMonthly(boolean Monthly) {
        this.isMonthly = Monthly;
    }

    public boolean isMonthlyExpired() {
        return isMonthlyExpired;
    }

    public void setMonthlyExpired(boolean MonthlyExpired) {
        this.isMonthlyExpired = MonthlyExpired;
    }

    public boolean isVerification() {
        return isVerification;
    }

    public void setVerification(boolean Verification) {
        this.isVerification = Verification;
    }
}
