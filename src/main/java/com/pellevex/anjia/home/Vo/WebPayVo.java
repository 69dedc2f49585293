/*
 * Value object bundling the data for a web payment: commodity data, an integer pay price, an order
 * number, a token, a user ID and a notification URL. All six are given to one constructor, and
 * each has a getter and a setter.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

public class WebPayVo extends  BaseVo {
       private String commodityData;
    /**
     * Held as an int, so a fractional amount cannot be stored here and must be turned into a whole
     * number before construction.
     */
    private int payPrice;
    private String  orderNo;
    private  String axdToken;
    private String axdUserID;
    private String notifyUrl;

    /**
     * Six positional arguments, the last four of them adjacent Strings (orderNo, axdToken,
     * axdUserID, notifyUrl). Swapping any two of them still compiles, so keep each call's argument
     * order matching this signature.
     */
    public WebPayVo(String commodityData, int payPrice, String orderNo, String axdToken, String axdUserID, String notifyUrl) {
        this.commodityData = commodityData;
        this.payPrice = payPrice;
        this.orderNo = orderNo;
        this.axdToken = axdToken;
        this.axdUserID = axdUserID;
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCommodityData() {
        return commodityData;
    }

    public void setCommodityData(String commodityData) {
        this.commodityData = commodityData;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAxdToken() {
        return axdToken;
    }

    public void setAxdToken(String axdToken) {
        this.axdToken = axdToken;
    }

    public String getAxdUserID() {
        return axdUserID;
    }

    public void setAxdUserID(String axdUserID) {
        this.axdUserID = axdUserID;
    }
}
