/*
 * Request value object for generating a funds order, carrying the fund number and pay type as
 * strings; both are set by the constructor and can be replaced later through the setters.
 */
package com.pellevex.anjia.lock.installment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GenFundsOrderVo extends BaseVo {
    private String fundsNo;
    private String payType;

    public GenFundsOrderVo(String fundsNo, String payType) {
        this.fundsNo = fundsNo;
        this.payType = payType;
    }

    public String getFundsNo() {
        return fundsNo;
    }

    public void setFundsNo(String fundsNo) {
        this.fundsNo = fundsNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
