/*
 * Plain holder for one recharge record: order number, amounts, payment type and time, with no
 * logic.
 */
package com.pellevex.anjia.refuel.dto;

import java.util.Date;

/**
 * 油卡充值记录（reqRechargeOrder.jhtml），金额单位为分
 */
public class ReqRechargeOrderDto {
    private String rechargeOrderNo; //充值单号
    /**
     * Boxed fen: 5000 is 50.00 yuan. Check for null before doing arithmetic.
     */
    private Integer rechargeAmount; //充值金额（分）
    private Integer giftAmount; //赠送金额（分）
    /**
     * A code only; its meanings are not defined in this class.
     */
    private Integer payType; //支付方式
    private Date payDate; //支付时间

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }

    public Integer getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Integer rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Integer getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(Integer giftAmount) {
        this.giftAmount = giftAmount;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }
}
