/*
 * Describes one card type. It holds face value and price as doubles, a period type with its
 * integer length, current stock, display colour and name, and the type number that
 * genGoldCardOrder sends back as typeNum. GoldCardManagerModelImpl builds it from JSON with
 * fastjson, either as a list from findGoldCardTypes or singly from an exchange reply.
 */
package com.pellevex.anjia.goldcard.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing fields changes it.
 */
public class GoldCardTypeDto implements Serializable{

    private double faceValue;//面值
    private double price;//售价
    private String periodType;//周期类型
    private int usefulPeriod;//周期
    /**
     * Like the other primitive fields, stock stays 0 when the JSON has no matching key.
     */
    private int stock; // 当前仓库存量
    private String themeColor;//主题色
    private String cardName;//卡名
    private String typeNum;//卡种类编号

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public int getUsefulPeriod() {
        return usefulPeriod;
    }

    public void setUsefulPeriod(int usefulPeriod) {
        this.usefulPeriod = usefulPeriod;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
