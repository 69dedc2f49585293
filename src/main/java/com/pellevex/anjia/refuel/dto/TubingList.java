/*
 * Describes one tubing entry with gun numbers, capacities, oil type, remaining days and a
 * selection flag. Fields are set and read only through plain accessors with no checks, and the
 * class implements Serializable.
 */
package com.pellevex.anjia.refuel.dto;

import java.io.Serializable;

public class TubingList implements Serializable {
    /**
     * The accessor pair is isChecked()/setChecked(), so by JavaBean naming the property is
     * "checked", which is the name accessor-based JSON mappers use.
     */
    private boolean isChecked; //是否被选中
    /**
     * gunNum is a String while spareGunNum below is an int; the class does not relate the two.
     */
    private String gunNum;
    private int remainingCapacity;
    private int spareGunNum;
    private int tubingCapacity;
    private int tubingNum;
    private int oliType;
    private int oilRemainingDay;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getGunNum() {
        return gunNum;
    }

    public void setGunNum(String gunNum) {
        this.gunNum = gunNum;
    }

    public int getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setRemainingCapacity(int remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
    }

    public int getSpareGunNum() {
        return spareGunNum;
    }

    public void setSpareGunNum(int spareGunNum) {
        this.spareGunNum = spareGunNum;
    }

    public int getTubingCapacity() {
        return tubingCapacity;
    }

    public void setTubingCapacity(int tubingCapacity) {
        this.tubingCapacity = tubingCapacity;
    }

    public int getTubingNum() {
        return tubingNum;
    }

    public void setTubingNum(int tubingNum) {
        this.tubingNum = tubingNum;
    }

    public int getOliType() {
        return oliType;
    }

    public void setOliType(int oliType) {
        this.oliType = oliType;
    }

    public int getOilRemainingDay() {
        return oilRemainingDay;
    }

    public void setOilRemainingDay(int oilRemainingDay) {
        this.oilRemainingDay = oilRemainingDay;
    }
}
