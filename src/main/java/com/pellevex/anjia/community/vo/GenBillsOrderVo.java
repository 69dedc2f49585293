/*
 * Request body for creating an order over one or more bills: billNos holds the bill numbers as one
 * string and payType the chosen payment type, both set at construction.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 生成账单订单
 */
public class GenBillsOrderVo extends BaseVo {
    private String billNos;
    private String payType;

    public GenBillsOrderVo(String billNos, String payType) {
        this.billNos = billNos;
        this.payType = payType;
    }

    public String getBillNos() {
        return billNos;
    }

    public void setBillNos(String billNos) {
        this.billNos = billNos;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

}
