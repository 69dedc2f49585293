/*
 * A single extra bill charge with name and amount, both strings; display code substitutes defaults
 * when either is empty.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;

/**
 * 账单中的其他费用（名称与金额）
 */
public class OtherFeeDto implements Serializable {
    private String name;
    private String fee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

}
