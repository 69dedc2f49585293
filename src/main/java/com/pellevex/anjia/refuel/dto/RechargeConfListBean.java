/*
 * One recharge option: amount, gift and description text, with no logic of its own.
 */
package com.pellevex.anjia.refuel.dto;

/**
 * 油卡充值档位（reqRechargeConf.jhtml 的 rechargeConfList），金额单位为分
 */
public class RechargeConfListBean {
    /**
     * Typed as Number, so the stored value may be any numeric subtype. Use intValue or longValue
     * instead of a cast. 10000 fen is 100.00 yuan.
     */
    private Number rechargeAmount; //充值金额（分）
    /**
     * Boxed, so it is null when never set.
     */
    private Integer giftAmount; //赠送金额（分）
    private String policyCopy; //活动说明

    public Number getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Number rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Integer getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(Integer giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getPolicyCopy() {
        return policyCopy;
    }

    public void setPolicyCopy(String policyCopy) {
        this.policyCopy = policyCopy;
    }
}
