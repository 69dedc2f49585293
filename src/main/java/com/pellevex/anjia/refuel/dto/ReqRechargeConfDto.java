/*
 * Holds recharge configuration as two raw strings, one for amounts and one for configuration
 * entries; it implements Serializable and does no parsing of either string.
 */
package com.pellevex.anjia.refuel.dto;

import java.io.Serializable;

/**
 * 加油充值配置列表
 */
public class ReqRechargeConfDto implements Serializable {
    private String rechargeAmountList;
    private String rechargeConfList;

    public String getRechargeAmountList() {
        return rechargeAmountList;
    }

    public void setRechargeAmountList(String rechargeAmountList) {
        this.rechargeAmountList = rechargeAmountList;
    }

    public String getRechargeConfList() {
        return rechargeConfList;
    }

    public void setRechargeConfList(String rechargeConfList) {
        this.rechargeConfList = rechargeConfList;
    }
}
