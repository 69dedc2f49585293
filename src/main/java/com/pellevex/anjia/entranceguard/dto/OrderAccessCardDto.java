/*
 * Holds what comes back from placing an access card order: the order number, the amount and the
 * product name, all as strings.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 购买门禁卡下单结果。
 */
public class OrderAccessCardDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String outTradeNo;// 订单号
    /**
     * The amount is kept as text, so any conversion to a number is left to the reader.
     */
    private String totalFee;// 金额
    private String productName;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
