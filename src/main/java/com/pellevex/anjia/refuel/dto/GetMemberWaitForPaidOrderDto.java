/*
 * Holds the details of one member order waiting for payment, as delivered to the View's
 * getMemberWaitForPaidOrderSuccess callback. It is a plain bean: setters store values unchecked
 * and getters return them unchanged. Compared with GasOrderList, it adds version and modifyDate,
 * holds station numbers as Strings and the creation time as a Date, and keeps the card amount and
 * pump number as ints.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class GetMemberWaitForPaidOrderDto extends BaseDto {
    /**
     * The order id and the sub-order number are separate String fields, and their setters accept
     * null.
     */
    private String id;//订单编号
    private String userName;//用户名
    private String cardNumber;//卡号
    /**
     * Station numbers are Strings here, matching the String getters on the contract Views.
     */
    private String businessNum;//站点编号
    private String gasNum;//加油站编号
    private String gasOrderNo;//子订单编号
    private int orderStatus;//订单状态
    private int gunNum;//枪号
    private long orderAmount;//实交金额
    private long discountsAmount;//优惠金额
    private int payType;//支付方式
    private int oliType;//油品类型
    /**
     * The quantity is an int, so only whole quantities fit.
     */
    private int oliQuantity;//油品数量 加油的升数
    private String licensePlateNumber;//车牌号码
    private String gasName;//站点名称
    /**
     * Card amount is an int while the other money fields are longs, so it has the smaller int
     * range.
     */
    private int cardAmount;
    private String businessName;//加油站站点
    private String businessAddress;//加油站地址
    private String businessPic;//加油站图片
    private double lat;//加油站地址纬度
    private double lng;//加油站地址经度
    private long orderPrice;//单价
    /**
     * Creation time is a mutable java.util.Date, and getCreateDate returns the stored reference
     * itself, so changing the returned Date changes this order.
     */
    private Date createDate;//创建时间
    /**
     * The version is kept as plain text, and its format is not checked here.
     */
    private String version;
    /**
     * Modification time is plain text, unlike createDate, so any parsing is left to whoever reads
     * this object.
     */
    private String modifyDate;//修改时间
    /**
     * The pump identifier is an int here, so a value with letters or leading zeros cannot be held.
     */
    private int tubingNum;//枪号编号

    public int getGunNum() {
        return gunNum;
    }

    public void setGunNum(int gunNum) {
        this.gunNum = gunNum;
    }

    public int getOliType() {
        return oliType;
    }

    public void setOliType(int oliType) {
        this.oliType = oliType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public long getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Returns the same Date instance that was set, not a copy.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public int getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(int cardAmount) {
        this.cardAmount = cardAmount;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public int getOliQuantity() {
        return oliQuantity;
    }

    public void setOliQuantity(int oliQuantity) {
        this.oliQuantity = oliQuantity;
    }

    public String getGasOrderNo() {
        return gasOrderNo;
    }

    public void setGasOrderNo(String gasOrderNo) {
        this.gasOrderNo = gasOrderNo;
    }

    public long getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(long discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    /**
     * Returns 0 when no pump identifier was set, since int fields default to 0.
     */
    public int getTubingNum() {
        return tubingNum;
    }

    public void setTubingNum(int tubingNum) {
        this.tubingNum = tubingNum;
    }

    /**
     * The card number is a String, so leading zeros or separators are kept exactly as set.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
