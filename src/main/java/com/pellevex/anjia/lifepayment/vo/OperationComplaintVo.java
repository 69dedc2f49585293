/*
 * Pairs a complaint id with an operation type, both as text. No check is made on which type values
 * are accepted, so any String passes through.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 投诉操作（关闭、评价等）
 */
public class OperationComplaintVo extends BaseVo {
    private String id;
    private String type;

    public OperationComplaintVo(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
