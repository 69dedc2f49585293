/*
 * Mutable holder of a gas number, business number and type, matching ReqRechargeConfView's three
 * getters; the single constructor fills all of them.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class ReqRechargeConfVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    /**
     * A free-form String; nothing in this class restricts which values it may take.
     */
    private String type;

    public ReqRechargeConfVo(String gasNum, String businessNum, String type) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.type = type;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
