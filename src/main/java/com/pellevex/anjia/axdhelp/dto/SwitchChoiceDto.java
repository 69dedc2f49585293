/*
 * Mutable item for a topic-choice list: a title, a checked flag and a num string, with setters
 * that return this so they can be chained.
 */
package com.pellevex.anjia.axdhelp.dto;

/**
 * <p>
 * 类描述：选择话题编辑实体类
 * </p>
 */

public class SwitchChoiceDto {
    private String toplicTitle;
    private boolean isChecked;
    private String num;

    /**
     * num is not taken here and stays null until setNum is called.
     */
    public SwitchChoiceDto(String toplicTitle, boolean isChecked) {
        this.toplicTitle = toplicTitle;
        this.isChecked = isChecked;
    }

    public String getToplicTitle() {
        return toplicTitle;
    }

    public SwitchChoiceDto setToplicTitle(String toplicTitle) {
        this.toplicTitle = toplicTitle;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public SwitchChoiceDto setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public String getNum() {
        return num;
    }

    public SwitchChoiceDto setNum(String num) {
        this.num = num;
        return this;
    }
}
