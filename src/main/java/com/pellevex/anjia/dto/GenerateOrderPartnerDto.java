/*
 * Holds only the order number string from order creation. It is null until set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class GenerateOrderPartnerDto implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
