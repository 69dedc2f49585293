/*
 * Holds one gift entry: its name, sku, market and discount prices as BigDecimal, the sharing
 * user's name, an exchange count and a voucher number, each behind a plain getter and setter that
 * performs no checks.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes one from the
 * class structure and any field change alters it.
 */
public class GiftItem implements Serializable {
    //礼品名称
    private String giftName;
    //礼品sku
    private String sku;
    //市场价
    private BigDecimal marketPrice;
    //折扣价
    private BigDecimal discountPrice;
    //分享人
    private String userName;

    /**
     * Starts at 0 until set; nothing here keeps it non-negative.
     */
    private int exchangeCount;
    private String voucherNumber;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }
}
