/*
 * Holds one violation-handling order with plain getters and setters and no logic of its own.
 * Strings, ints, doubles, one Long and one Date make up its data. Because it is Serializable, the
 * whole order can be passed between components, for example as an Intent extra or in a Bundle.
 */
package com.pellevex.anjia.illegal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 违章代办订单；violationItems 为违章记录的 JSON 数组
 */
public class MyOrderIllegalDto implements Serializable {
    private String orderNo;
    private String additionServiceNo;
    private String businessName;
    private String businessNum;
    private String realName;
    private String userPhone;
    private String consigneeName;
    private String consigneePhone;
    private String invoiceAddress;
    private String reviewedContent;
    /**
     * Kept as unparsed text, so turning it into ViolationItem records is left to the code that
     * reads it.
     */
    private String violationItems;
    /**
     * These int fields read 0 until set, so an explicit 0 cannot be told apart from a value that
     * was never filled in.
     */
    private int status;
    private int feePayStatus;
    private int additionService;
    private int fineMarks;
    private int reviewed;
    private int reviewedScore;
    private int complaintStatus;
    private int refundStatus;
    private int needInvoice;
    /**
     * The amounts are doubles, so sums can show binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; format them before display.
     */
    private double additionServiceFee;
    private double fineAmount;
    private double serviceAmount;
    private double invoiceFreight;
    /**
     * Boxed Long, so it is null when unset, unlike the primitive fields; unboxing it while null
     * throws NullPointerException.
     */
    private Long feePayTime;
    /**
     * Date is mutable and the getter returns this same instance, so changing the returned object
     * changes this order.
     */
    private Date createDate;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAdditionServiceNo() {
        return additionServiceNo;
    }

    public void setAdditionServiceNo(String additionServiceNo) {
        this.additionServiceNo = additionServiceNo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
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

    public String getReviewedContent() {
        return reviewedContent;
    }

    public void setReviewedContent(String reviewedContent) {
        this.reviewedContent = reviewedContent;
    }

    public String getViolationItems() {
        return violationItems;
    }

    public void setViolationItems(String violationItems) {
        this.violationItems = violationItems;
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

    public int getAdditionService() {
        return additionService;
    }

    public void setAdditionService(int additionService) {
        this.additionService = additionService;
    }

    public int getFineMarks() {
        return fineMarks;
    }

    public void setFineMarks(int fineMarks) {
        this.fineMarks = fineMarks;
    }

    public int getReviewed() {
        return reviewed;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public int getReviewedScore() {
        return reviewedScore;
    }

    public void setReviewedScore(int reviewedScore) {
        this.reviewedScore = reviewedScore;
    }

    public int getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(int complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public double getAdditionServiceFee() {
        return additionServiceFee;
    }

    public void setAdditionServiceFee(double additionServiceFee) {
        this.additionServiceFee = additionServiceFee;
    }

    public double getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(double fineAmount) {
        this.fineAmount = fineAmount;
    }

    public double getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public double getInvoiceFreight() {
        return invoiceFreight;
    }

    public void setInvoiceFreight(double invoiceFreight) {
        this.invoiceFreight = invoiceFreight;
    }

    /**
     * Check for null before assigning to a primitive long.
     */
    public Long getFeePayTime() {
        return feePayTime;
    }

    public void setFeePayTime(Long feePayTime) {
        this.feePayTime = feePayTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The caller's Date instance is stored as is, so later changes to it show through here.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
