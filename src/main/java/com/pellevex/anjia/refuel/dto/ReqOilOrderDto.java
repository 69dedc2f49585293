/*
 * Plain holder for one fuel order record: order number, station, oil type code, status, amounts,
 * unit price, quantity, member level and time. It has no logic.
 */
package com.pellevex.anjia.refuel.dto;

import java.util.Date;

/**
 * 加油订单记录（reqOilOrder.jhtml），金额单位为分，油量单位为毫升
 */
public class ReqOilOrderDto {
    private String gasOrderNo; //订单号
    private String gasName; //加油站名称
    private String oliType; //油品 0 / 1 / 2
    /**
     * Every numeric field here is boxed, so each can be null and must be checked before unboxing.
     */
    private Integer orderStatus; //订单状态
    private Integer orderAmount; //订单金额（分）
    private Integer discountsAmount; //优惠金额（分）
    /**
     * Combined with oliQuantity as price * ml / 1000: 750 fen per litre for 20000 ml gives 750 *
     * 20000 / 1000 = 15000 fen, or 150.00 yuan.
     */
    private Integer orderPrice; //单价（分/升）
    private Integer oliQuantity; //油量（毫升）
    private Integer memberLevel; //会员等级
    /**
     * Null when never set. The getter returns the stored Date itself.
     */
    private Date createDate; //下单时间

    public String getGasOrderNo() {
        return gasOrderNo;
    }

    public void setGasOrderNo(String gasOrderNo) {
        this.gasOrderNo = gasOrderNo;
    }

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
    }

    public String getOliType() {
        return oliType;
    }

    public void setOliType(String oliType) {
        this.oliType = oliType;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(Integer discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    public Integer getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(Integer orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Integer getOliQuantity() {
        return oliQuantity;
    }

    public void setOliQuantity(Integer oliQuantity) {
        this.oliQuantity = oliQuantity;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
