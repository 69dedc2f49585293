/*
 * Mutable holder of a paid refuel order's values. Identifiers, pay type and password are strings,
 * oil type, quantity and gun number are int, and price and amounts are long. With no declared
 * constructor, instances come from the implicit no-argument one and every value is filled through
 * setters.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class PaidRefuelOrderVo extends BaseVo{

    private String businessNum;

    private String gasOrderNo;

    private String licensePlateNumber;

    private String memberUserName;

    private String payType;

    private String tubingNum;

    /**
     * An int field left unset defaults to 0, and a long field to 0L, so an unset value reads the
     * same as a real zero.
     */
    private int oilType;

    /**
     * As an int, oilQuantity holds whole numbers only.
     */
    private int oilQuantity;

    private int gunNum;

    /**
     * No method here multiplies price by quantity or subtracts the discount from the order amount;
     * oilPrice, orderAmount and discountsAmount are stored exactly as given.
     */
    private long oilPrice;

    private long orderAmount;

    private long discountsAmount;

    /**
     * Like every String field in this class, it stays null until its setter runs.
     */
    private String paymentPassword;

    private String gasNum;//加油站编号

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public long getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(long discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    public long getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(long oilPrice) {
        this.oilPrice = oilPrice;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public int getOilQuantity() {
        return oilQuantity;
    }

    public void setOilQuantity(int oilQuantity) {
        this.oilQuantity = oilQuantity;
    }

    public int getGunNum() {
        return gunNum;
    }

    public void setGunNum(int gunNum) {
        this.gunNum = gunNum;
    }

    public String getGasOrderNo() {
        return gasOrderNo;
    }

    public void setGasOrderNo(String gasOrderNo) {
        this.gasOrderNo = gasOrderNo;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTubingNum() {
        return tubingNum;
    }

    public void setTubingNum(String tubingNum) {
        this.tubingNum = tubingNum;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }
}
