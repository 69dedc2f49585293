/*
 * Holds one refuel order as a plain bean of private fields with matching getters and setters, used
 * as an element of the unpaid-order list delivered to the View. It carries order identity, member
 * and card details, pump and oil data, money amounts, and the station's name, address, picture and
 * coordinates. No method validates or converts anything, and each setter stores its argument as
 * given.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

public class GasOrderList extends BaseDto {
    private String id;//订单编号
    private String userName;//用户名
    private String cardNumber;//卡号
    /**
     * Station and gas numbers are ints here, while GetMemberWaitForPaidOrderDto holds the same
     * values as Strings, so copying between the two needs a conversion.
     */
    private int businessNum;//站点编号
    private int gasNum;//加油站编号
    private String gasOrderNo;//子订单号
    private int orderStatus;//订单状态
    private int gunNum;//枪号
    /**
     * Money amounts and the unit price are whole-number longs, and this class fixes no unit for
     * them.
     */
    private long orderAmount;//实交金额
    private long discountsAmount;//优惠金额
    private int payType;//支付方式
    private int oliType;//油品类型
    /**
     * This is an int, so it holds only whole quantities and cannot store a fractional amount.
     */
    private int oliQuantity;//油品数量 加油的升数
    private String licensePlateNumber;//车牌号码
    private String gasName;//站点名称
    /**
     * Card amount is a long like the order amounts, but GetMemberWaitForPaidOrderDto stores a
     * field of the same name as an int.
     */
    private long cardAmount;
    private String businessName;
    private String businessAddress;
    private String businessPic;
    /**
     * Latitude and longitude are doubles that are set independently, so a caller must set both to
     * get a usable position.
     */
    private double lat;//加油站地址纬度
    private double lng;//加油站地址经度
    private long orderPrice;//单价
    /**
     * Creation time is a raw long rather than a Date, unlike GetMemberWaitForPaidOrderDto, and
     * this class fixes neither its epoch nor its unit.
     */
    private long createDate;//创建时间
    /**
     * The pump identifier is kept as a String here but as an int in GetMemberWaitForPaidOrderDto.
     */
    private String tubingNum;//枪号编号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(int businessNum) {
        this.businessNum = businessNum;
    }

    public int getGasNum() {
        return gasNum;
    }

    public void setGasNum(int gasNum) {
        this.gasNum = gasNum;
    }

    public String getGasOrderNo() {
        return gasOrderNo;
    }

    public void setGasOrderNo(String gasOrderNo) {
        this.gasOrderNo = gasOrderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getGunNum() {
        return gunNum;
    }

    public void setGunNum(int gunNum) {
        this.gunNum = gunNum;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public long getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(long discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOliType() {
        return oliType;
    }

    public void setOliType(int oliType) {
        this.oliType = oliType;
    }

    public int getOliQuantity() {
        return oliQuantity;
    }

    public void setOliQuantity(int oliQuantity) {
        this.oliQuantity = oliQuantity;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
    }

    public long getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(long cardAmount) {
        this.cardAmount = cardAmount;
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

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getTubingNum() {
        return tubingNum;
    }

    /**
     * Stores the value as given, with no check for null or empty text.
     */
    public void setTubingNum(String tubingNum) {
        this.tubingNum = tubingNum;
    }
}
