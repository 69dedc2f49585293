/*
 * Request object on top of BaseVo that bundles the six values of one request: subject, payment
 * type, total fee, per-unit price, package id and exchange code. The constructor sets all six, and
 * each has a plain getter and setter. The four numbers are ints, so fee and price hold only whole
 * values. Any fractional amount has to be scaled or rounded before the object is built.
 */
package com.pellevex.anjia.openecc.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 *刷IC卡开通
 */

public class VerificationCodeVo extends BaseVo {

    private String subject;
    private int paymentType;
    private int totalFee;
    private int pricePer;
    private int eccPkgId;
    private String exchangeCode;

    public VerificationCodeVo(String subject, int paymentType, int totalFee, int pricePer, int eccPkgId, String exchangeCode) {
        this.subject = subject;
        this.paymentType = paymentType;
        this.totalFee = totalFee;
        this.pricePer = pricePer;
        this.eccPkgId = eccPkgId;
        this.exchangeCode = exchangeCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getPricePer() {
        return pricePer;
    }

    public void setPricePer(int pricePer) {
        this.pricePer = pricePer;
    }

    public int getEccPkgId() {
        return eccPkgId;
    }

    public void setEccPkgId(int eccPkgId) {
        this.eccPkgId = eccPkgId;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
}
