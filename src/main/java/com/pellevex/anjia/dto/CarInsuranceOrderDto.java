/*
 * Describes one car-insurance order. It holds the order number and status, the purchase and cancel
 * dates, the insurer with its short name and display colour, the amounts, the holder's name,
 * phones and plate, and the merchant number. All values are stored as received, with no parsing or
 * cross-checks.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

public class CarInsuranceOrderDto implements Serializable {
    private String orderNo;
    /**
     * A boxed Integer, so a missing status stays null instead of becoming 0. Unboxing it into an
     * int throws NullPointerException in that case.
     */
    private Integer status;
    private Date buyingDate;
    /**
     * Null unless set. This class does not tie it to the value of status.
     */
    private Date orderCancelDate;
    private String insuranceCompany;
    private String companyReferred;
    private String companyColor;
    /**
     * fee and rebateFee are strings, so any arithmetic must parse them first. Parsing fails on
     * null or non-numeric text.
     */
    private String fee;
    private String rebateFee;
    private String fullName;
    /**
     * phone and consumerPhone are separate fields. Nothing here links them or copies one into the
     * other.
     */
    private String phone;
    private String license;
    private String consumerPhone;
    /**
     * Stored as a string, like the field of the same name in BusinessDto.
     */
    private String businessNum;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getBuyingDate() {
        return buyingDate;
    }

    public void setBuyingDate(Date buyingDate) {
        this.buyingDate = buyingDate;
    }

    public Date getOrderCancelDate() {
        return orderCancelDate;
    }

    public void setOrderCancelDate(Date orderCancelDate) {
        this.orderCancelDate = orderCancelDate;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getCompanyReferred() {
        return companyReferred;
    }

    public void setCompanyReferred(String companyReferred) {
        this.companyReferred = companyReferred;
    }

    public String getCompanyColor() {
        return companyColor;
    }

    public void setCompanyColor(String companyColor) {
        this.companyColor = companyColor;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRebateFee() {
        return rebateFee;
    }

    public void setRebateFee(String rebateFee) {
        this.rebateFee = rebateFee;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getConsumerPhone() {
        return consumerPhone;
    }

    public void setConsumerPhone(String consumerPhone) {
        this.consumerPhone = consumerPhone;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }
}
