/*
 * Holds one violation record with plain accessors. Besides the record's own data, it carries two
 * int fields that list code can set for display state. It is Serializable, so records can travel
 * in Intents or Bundles.
 */
package com.pellevex.anjia.illegal.dto;

import java.io.Serializable;

/**
 * 一条违章记录；isGroupShow / isChildShow 为列表中的展开、选中状态
 */
public class ViolationItem implements Serializable {
    private String license;
    private String location;
    private String locationName;
    private String reason;
    private String uniqueCode;
    private int status;
    private int canProcess;
    private int fineMarks;
    /**
     * Kept as ints rather than booleans; both read 0 until set.
     */
    private int isGroupShow;
    private int isChildShow;
    /**
     * fineAmount is a primitive and reads 0 when unset, while serviceAmount and invoiceFreight are
     * boxed and read null.
     */
    private double fineAmount;
    private Double serviceAmount;
    private Double invoiceFreight;
    /**
     * Boxed Long and may be null.
     */
    private Long time;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanProcess() {
        return canProcess;
    }

    public void setCanProcess(int canProcess) {
        this.canProcess = canProcess;
    }

    public int getFineMarks() {
        return fineMarks;
    }

    public void setFineMarks(int fineMarks) {
        this.fineMarks = fineMarks;
    }

    public int getIsGroupShow() {
        return isGroupShow;
    }

    public void setIsGroupShow(int isGroupShow) {
        this.isGroupShow = isGroupShow;
    }

    public int getIsChildShow() {
        return isChildShow;
    }

    public void setIsChildShow(int isChildShow) {
        this.isChildShow = isChildShow;
    }

    public double getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(double fineAmount) {
        this.fineAmount = fineAmount;
    }

    /**
     * Unboxing a null return into a double throws NullPointerException, so check it first.
     */
    public Double getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(Double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    /**
     * Like serviceAmount, this may return null.
     */
    public Double getInvoiceFreight() {
        return invoiceFreight;
    }

    public void setInvoiceFreight(Double invoiceFreight) {
        this.invoiceFreight = invoiceFreight;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
