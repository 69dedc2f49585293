/*
 * Holds one gold-card income or expense entry as parsed from the transfers response; the amount in
 * yuan stays a String.
 */
package com.pellevex.anjia.goldcard.dto;

import java.util.Date;

/**
 * 金卡收支明细（getGoldCardTransfers.jhtml 的 records）
 */
public class GoldCardTransfersDto {
    private String amount; //金额（元）
    private Date createDate; //时间
    /**
     * Integer, so an absent pay type stays null, whereas type is an int and stays 0 when the
     * response leaves it out, which the range on that field counts as an expense.
     */
    private Integer payType; //支付方式
    private String remark; //类型说明
    private int type; //收支类型 0-2 支出 3-5 收入

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
