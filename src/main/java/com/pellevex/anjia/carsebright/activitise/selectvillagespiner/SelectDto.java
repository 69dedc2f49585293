/*
 * Plain holder for one dropdown entry: an integer type and a display string, each with a getter
 * and setter.
 */
package com.pellevex.anjia.carsebright.activitise.selectvillagespiner;

/**
 * 下拉选择项：type 非 0 时高亮显示，value 为显示文字
 */
public class SelectDto {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
