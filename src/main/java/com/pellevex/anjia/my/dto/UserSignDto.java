/*
 * Bean for a sign-in result. Point, cycle and signCount are held as strings, so any arithmetic
 * needs parsing first; hasPoint reads false when never set.
 */
package com.pellevex.anjia.my.dto;

/**
 * 签到结果（userSign.jhtml）：本次所得积分、签到周期、已连续签到天数、是否得到积分。
 */
public class UserSignDto {
    private String point;
    private String cycle;
    private String signCount;
    private boolean hasPoint;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    /**
     * Getter is named isHasPoint, so the bean property is hasPoint.
     */
    public boolean isHasPoint() {
        return hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }
}
