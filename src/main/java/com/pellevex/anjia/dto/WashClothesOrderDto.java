/*
 * Holds one laundry order: its trade number, two int status codes, the user's grade, contact
 * details for both the user and the business, the items, and a separate Date for each stage. No
 * method checks that the fields agree. For example, nothing ties gradeScore to userGraded or keeps
 * the stage dates in order, so callers must keep them consistent. Unset Dates stay null, and unset
 * primitives read 0 or false.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 洗衣订单
 */
public class WashClothesOrderDto implements Serializable {
    private String outTradeNo;
    /**
     * Status and feePayStatus are independent ints. An order can carry any pairing of the two, and
     * both read 0 when unset.
     */
    private int status;
    private int feePayStatus;
    /**
     * A boolean, so an order that was never graded reads false. gradeScore then stays 0 and
     * gradeRemark stays null, unless a setter changed them.
     */
    private boolean userGraded;
    private int gradeScore;
    private String gradeRemark;
    /**
     * The total fee is text, not a number, so any fee arithmetic has to parse it first.
     */
    private String totalFee;
    private String address;
    private String userRealName;
    private String userPhone;
    private String businessNum;
    private String businessPhone;
    /**
     * The taking date is a String, unlike the Date fields below, so it cannot be compared with
     * them without parsing.
     */
    private String takingDate;
    /**
     * All order items share one String, and splitting them into separate items is left to the
     * caller.
     */
    private String laundryOrderItems;
    /**
     * Each stage has its own nullable Date. An order that was never cancelled keeps a null
     * cancelDate, and a null finishedDate marks an order not yet finished.
     */
    private Date createDate;
    private Date cancelDate;
    private Date businessConfirmDate;
    private Date businessCompleteDate;
    private Date finishedDate;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFeePayStatus() {
        return feePayStatus;
    }

    public void setFeePayStatus(int feePayStatus) {
        this.feePayStatus = feePayStatus;
    }

    public boolean isUserGraded() {
        return userGraded;
    }

    public void setUserGraded(boolean userGraded) {
        this.userGraded = userGraded;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(int gradeScore) {
        this.gradeScore = gradeScore;
    }

    public String getGradeRemark() {
        return gradeRemark;
    }

    public void setGradeRemark(String gradeRemark) {
        this.gradeRemark = gradeRemark;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getTakingDate() {
        return takingDate;
    }

    public void setTakingDate(String takingDate) {
        this.takingDate = takingDate;
    }

    public String getLaundryOrderItems() {
        return laundryOrderItems;
    }

    public void setLaundryOrderItems(String laundryOrderItems) {
        this.laundryOrderItems = laundryOrderItems;
    }

    /**
     * Returns the stored Date itself. Changing the result with setTime changes this order's
     * creation time too, and the same holds for the other Date getters.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(Date cancelDate) {
        this.cancelDate = cancelDate;
    }

    public Date getBusinessConfirmDate() {
        return businessConfirmDate;
    }

    public void setBusinessConfirmDate(Date businessConfirmDate) {
        this.businessConfirmDate = businessConfirmDate;
    }

    public Date getBusinessCompleteDate() {
        return businessCompleteDate;
    }

    public void setBusinessCompleteDate(Date businessCompleteDate) {
        this.businessCompleteDate = businessCompleteDate;
    }

    public Date getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(Date finishedDate) {
        this.finishedDate = finishedDate;
    }
}
