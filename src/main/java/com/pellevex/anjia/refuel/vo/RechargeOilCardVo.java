/*
 * Mutable holder for a recharge request: five strings and two int amounts. The seven-argument
 * constructor sets them all, and setters can change each one afterwards.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class RechargeOilCardVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    /**
     * Holds whole numbers up to 2,147,483,647; the class neither checks nor limits the value.
     */
    private int rechargeAmount;

    /**
     * Stored apart from rechargeAmount; nothing in this class adds the two together.
     */
    private int giftAmount;

    private String payType;

    private String memberUserName;

    private String businessPayment;

    /**
     * There is no no-argument constructor. The argument order matches RechargeOilCardView's getter
     * order, and the five String arguments can be swapped among themselves without a compile
     * error.
     */
    public RechargeOilCardVo(String gasNum, String businessNum, int rechargeAmount, int giftAmount, String payType, String memberUserName, String businessPayment) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.rechargeAmount = rechargeAmount;
        this.giftAmount = giftAmount;
        this.payType = payType;
        this.memberUserName = memberUserName;
        this.businessPayment = businessPayment;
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

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public String getBusinessPayment() {
        return businessPayment;
    }

    public void setBusinessPayment(String businessPayment) {
        this.businessPayment = businessPayment;
    }
}
