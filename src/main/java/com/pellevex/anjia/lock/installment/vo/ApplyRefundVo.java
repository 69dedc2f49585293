/*
 * Adds six text fields for a refund request to BaseVo. The only constructor takes all six at once,
 * and each can be replaced later through its setter.
 */
package com.pellevex.anjia.lock.installment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 申请退款。
 */
public class ApplyRefundVo extends BaseVo {
    private String orderNo;
    /**
     * Kept as text rather than a boolean, so whatever string the caller passes is stored
     * unchanged.
     */
    private String installed;
    private String reason;
    private String contactName;
    private String contactPhone;
    /**
     * The amount stays a string; nothing here parses it or checks that it is a number.
     */
    private String refundAmount;

    /**
     * Stores each argument as given, nulls included; all six are strings, so swapping two of them
     * still compiles.
     */
    public ApplyRefundVo(String orderNo, String installed, String reason, String contactName, String contactPhone, String refundAmount) {
        this.orderNo = orderNo;
        this.installed = installed;
        this.reason = reason;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.refundAmount = refundAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }
}
