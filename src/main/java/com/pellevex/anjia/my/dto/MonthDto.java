/*
 * Mutable month value with a selected flag for a grid of choices; month has no range check, so any
 * int is kept.
 */
package com.pellevex.anjia.my.dto;

/**
 * 月份选择格子。
 */
public class MonthDto {
    private int month;
    private boolean selected;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
