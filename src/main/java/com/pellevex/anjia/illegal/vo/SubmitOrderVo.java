/*
 * Order-submission request with no constructor arguments: every field is filled through setters.
 * Any field left unset stays null if it is a string or 0 if it is an int.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 提交违章代办订单
 */
public class SubmitOrderVo extends BaseVo {
    /**
     * All codes are held in a single String, so they must be combined into one value before they
     * are set.
     */
    private String uniqueCodes;
    private String realName;
    private String userPhone;
    private String consigneeName;
    private String consigneePhone;
    private String invoiceAddress;
    /**
     * No check ties the consignee and invoice address fields to this flag; each is filled
     * independently.
     */
    private int needInvoice;
    /**
     * An int here, while NearServiceDto keeps businessNum as a String, so it has to be parsed when
     * the order is built; non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private int businessNum;
    private int feePayType;

    public String getUniqueCodes() {
        return uniqueCodes;
    }

    public void setUniqueCodes(String uniqueCodes) {
        this.uniqueCodes = uniqueCodes;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public int getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(int businessNum) {
        this.businessNum = businessNum;
    }

    public int getFeePayType() {
        return feePayType;
    }

    public void setFeePayType(int feePayType) {
        this.feePayType = feePayType;
    }

}
