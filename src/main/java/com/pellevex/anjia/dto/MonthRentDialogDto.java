package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * Pairs a monthType label with a monthRebate value. The two-argument constructor sets both at
 * once; the no-argument one leaves monthType null and monthRebate at 0.0.
 */
public class MonthRentDialogDto implements Serializable {
    private String monthType;
    /**
     * A double, so a decimal such as 0.1 is stored only approximately.
     */
    private double monthRebate;

    public MonthRentDialogDto() {
    }

    public MonthRentDialogDto(String monthType, double monthRebate) {
        this.monthType = monthType;
        this.monthRebate = monthRebate;
    }

    public String getMonthType() {
        return monthType;
    }

    public void setMonthType(String monthType) {
        this.monthType = monthType;
    }

    public double getMonthRebate() {
        return monthRebate;
    }

    public void setMonthRebate(double monthRebate) {
        this.monthRebate = monthRebate;
    }
}
