/*
 * Serializable record of one gift exchange, kept as plain fields with getters and setters. Two
 * fields carry JSON text rather than objects: giftItem holds a GiftItem array and
 * expressLogisticsInfo holds the logistics data, so callers must parse them before use. All
 * numeric fields except id are boxed and may be null.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;

/**
 * 礼品兑换记录；giftItem 为 GiftItem 的 JSON 数组，expressLogisticsInfo 为物流信息 JSON
 */
public class GiftConvertDto implements Serializable {
    /**
     * Primitive id, which is 0 if never set.
     */
    private int id;
    private String voucherName;
    /**
     * Raw JSON text; it is not parsed into GiftItem objects here.
     */
    private String giftItem;
    private String expressLogisticsInfo;
    /**
     * Times are boxed Long values; their unit is not fixed here.
     */
    private Long createDate;
    private Long usedDate;
    /**
     * Boxed, so these can be null when no value was given. Unboxing a null into an int throws
     * NullPointerException, so readers should check first.
     */
    private Integer remainAmount;
    private Integer remainExchangePoint;
    private Integer getWay;
    private Integer expressLogisticsStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(String giftItem) {
        this.giftItem = giftItem;
    }

    public String getExpressLogisticsInfo() {
        return expressLogisticsInfo;
    }

    public void setExpressLogisticsInfo(String expressLogisticsInfo) {
        this.expressLogisticsInfo = expressLogisticsInfo;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUsedDate() {
        return usedDate;
    }

    public void setUsedDate(Long usedDate) {
        this.usedDate = usedDate;
    }

    public Integer getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(Integer remainAmount) {
        this.remainAmount = remainAmount;
    }

    public Integer getRemainExchangePoint() {
        return remainExchangePoint;
    }

    public void setRemainExchangePoint(Integer remainExchangePoint) {
        this.remainExchangePoint = remainExchangePoint;
    }

    public Integer getGetWay() {
        return getWay;
    }

    public void setGetWay(Integer getWay) {
        this.getWay = getWay;
    }

    public Integer getExpressLogisticsStatus() {
        return expressLogisticsStatus;
    }

    public void setExpressLogisticsStatus(Integer expressLogisticsStatus) {
        this.expressLogisticsStatus = expressLogisticsStatus;
    }

}
