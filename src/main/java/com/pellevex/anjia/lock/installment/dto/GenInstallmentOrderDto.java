/*
 * Carries the result of placing an order as two strings, a trade number and a total fee. The
 * no-argument constructor leaves both null until the setters fill them.
 */
package com.pellevex.anjia.lock.installment.dto;

import java.io.Serializable;

/**
 * 分期或全款购买门锁的下单结果。
 */
public class GenInstallmentOrderDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String outTradeNo;
    private String totalFee;

    public GenInstallmentOrderDto() {
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
