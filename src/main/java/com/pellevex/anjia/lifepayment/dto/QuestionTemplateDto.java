/*
 * Holds one template entry with its title and an int selection flag.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 投诉、报修的问题模板；selectType 为 1 时选中
 */
public class QuestionTemplateDto implements Serializable {
    private String templateTitle;
    /**
     * Primitive int defaulting to 0, so a new or absent entry starts not selected.
     */
    private int selectType;

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

}
