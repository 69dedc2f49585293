/*
 * Payment order for a merchant reached by scanning a code. It holds the merchant number, an
 * optional voucher id, the pay method, two amounts and a city code, all set by one constructor.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 扫码向商家付款下单。
 */
public class RestaurantPayVo extends BaseVo {
    private String businessNum;
    private String id;// 选用的代金券id
    /**
     * payType is an int and cannot be null, unlike the String fields around it.
     */
    private int payType;
    /**
     * amount and discountAmount are stored as given, with no parsing or rounding here, so "12.50"
     * stays "12.50".
     */
    private String amount;
    private String discountAmount;
    private String cityCode;

    /**
     * Six positional arguments. The two amount Strings sit next to each other, so they must come
     * in the order amount, then discountAmount.
     */
    public RestaurantPayVo(String businessNum, String id, int payType, String amount, String discountAmount, String cityCode) {
        this.businessNum = businessNum;
        this.id = id;
        this.payType = payType;
        this.amount = amount;
        this.discountAmount = discountAmount;
        this.cityCode = cityCode;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
