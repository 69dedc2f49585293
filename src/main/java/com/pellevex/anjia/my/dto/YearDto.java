/*
 * Mutable year value with a selected flag for a grid of choices; nothing limits the year or keeps
 * only one year selected.
 */
package com.pellevex.anjia.my.dto;

/**
 * 年份选择格子。
 */
public class YearDto {
    private int year;
    private boolean selected;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
