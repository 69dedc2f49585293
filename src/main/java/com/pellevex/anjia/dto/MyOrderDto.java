/*
 * Holds one order with its package, cabinet and box, business, vehicle, contact, photo and timing
 * details, plus a fee. The int status field can be turned into a named constant through the nested
 * Status enum, whose get method scans the constants for a matching value. Primitive fields read 0
 * when unset, while orderType, the Strings, the Dates and fee stay null.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 洗车订单
 */
public class MyOrderDto implements Serializable {
    /**
     * id and orderId are two separate long values, and nothing here keeps them equal or derives
     * one from the other.
     */
    private long id;
    private long orderId;
    private String orderNo;
    /**
     * A boxed Integer, unlike status, so an absent value stays null rather than 0; unboxing it
     * into an int throws NullPointerException.
     */
    private Integer orderType;
    /**
     * Defaults to 0, which Status.get maps to WAIT_ACCEPT, so an order whose status was never set
     * reads as that constant.
     */
    private int status;
    private String packageName;
    private String packageTypeNum;
    /**
     * currentTimes and times are separate counters, and no code here checks that one stays within
     * the other.
     */
    private int currentTimes;
    private int times;
    private String cabinetNum;
    private String boxNum;
    private String cabinetAddress;
    /**
     * Held as a String and passed through unchanged by the getter and setter.
     */
    private String bluetoothCertificate;
    private String businessName;
    private String businessAddress;
    private String businessPhone;
    /**
     * An int rather than a boolean, so any value can be stored, and nothing here limits it.
     */
    private int whetherKey;
    private String license;
    private String address;
    private String phone;
    private String message;
    private String locationImage;
    /**
     * orderPrePic and orderAfterPic are separate Strings, each null until set.
     */
    private String orderPrePic;
    private String orderAfterPic;
    /**
     * createDate, serviceDate and completeDate are three independent Date fields; nothing here
     * orders them or checks that one follows another.
     */
    private Date createDate;
    private Date serviceDate;
    private Date completeDate;
    /**
     * A primitive int, so it reads 0 when unset.
     */
    private int waitingNum;
    /**
     * BigDecimal keeps the amount exact. It is null until set, so arithmetic on it needs a null
     * check first.
     */
    private BigDecimal fee;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageTypeNum() {
        return packageTypeNum;
    }

    public void setPackageTypeNum(String packageTypeNum) {
        this.packageTypeNum = packageTypeNum;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    public void setCurrentTimes(int currentTimes) {
        this.currentTimes = currentTimes;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

    public void setCabinetNum(String cabinetNum) {
        this.cabinetNum = cabinetNum;
    }

    public String getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(String boxNum) {
        this.boxNum = boxNum;
    }

    public String getCabinetAddress() {
        return cabinetAddress;
    }

    public void setCabinetAddress(String cabinetAddress) {
        this.cabinetAddress = cabinetAddress;
    }

    public String getBluetoothCertificate() {
        return bluetoothCertificate;
    }

    public void setBluetoothCertificate(String bluetoothCertificate) {
        this.bluetoothCertificate = bluetoothCertificate;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public int getWhetherKey() {
        return whetherKey;
    }

    public void setWhetherKey(int whetherKey) {
        this.whetherKey = whetherKey;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocationImage() {
        return locationImage;
    }

    public void setLocationImage(String locationImage) {
        this.locationImage = locationImage;
    }

    public String getOrderPrePic() {
        return orderPrePic;
    }

    public void setOrderPrePic(String orderPrePic) {
        this.orderPrePic = orderPrePic;
    }

    public String getOrderAfterPic() {
        return orderAfterPic;
    }

    public void setOrderAfterPic(String orderAfterPic) {
        this.orderAfterPic = orderAfterPic;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(Date serviceDate) {
        this.serviceDate = serviceDate;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public int getWaitingNum() {
        return waitingNum;
    }

    public void setWaitingNum(int waitingNum) {
        this.waitingNum = waitingNum;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    /**
     * 订单状态
     */
    public enum Status {
        /**
         * Each constant pairs an int value with a label. The values run from 0 to 7 in declaration
         * order, so values() yields them in ascending value order, and each value appears only
         * once.
         */
        WAIT_ACCEPT(0, "待接单"), WAIT_SERVICE(1, "待服务"), CANCELED(2, "已取消"), KEY_STORED(3, "已存钥匙"),
        IN_SERVICE(4, "服务中"), WAIT_TAKE(5, "待取钥匙"), COMPLETED(6, "已完成"), COMMENTED(7, "已评价");

        private final int value;
        private final String description;

        Status(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * A linear scan over values() that returns the constant whose value matches. For example,
         * get(4) returns IN_SERVICE, while get(8) or get(-1) returns null, so callers check for
         * null before calling description().
         */
        public static Status get(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            // Reached only when no constant carries the given value.
            return null;
        }

        /**
         * Returns the label passed to the constructor. toString is not overridden, so name() and
         * toString() still give the constant name, such as COMPLETED.
         */
        public String description() {
            return description;
        }
    }
}
