/*
 * Plain bean for one category tag with an id and a name. Being Serializable lets it travel in an
 * Intent or Bundle extra. It has no logic beyond its accessors.
 */
package com.pellevex.anjia.axdhelp.dto;

import java.io.Serializable;

/**
 * 安心帮分类（标签）：searchClassify.jhtml 的 classifyLists 元素
 */
public class ClassifyDto implements Serializable {

    private long classifyId;
    private String classifyName;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
