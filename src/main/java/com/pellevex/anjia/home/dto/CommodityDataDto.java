/*
 * Holds one commodity's name, description, title, price and quantity as a bean with plain getters
 * and setters; WebPayAdapter reads name, price and quantity to build each row.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

public class CommodityDataDto extends BaseDto {

    private String commodityName;
    private String commoditydescription;
    private String commodityTitle;
    /**
     * WebPayAdapter multiplies this by 0.01 before display, treating it as hundredths, so 2500
     * shows as ￥25.00.
     */
    private double commodityPrice;

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommoditydescription() {
        return commoditydescription;
    }

    public void setCommoditydescription(String commoditydescription) {
        this.commoditydescription = commoditydescription;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public int getCommodityQuantity() {
        return commodityQuantity;
    }

    public void setCommodityQuantity(int commodityQuantity) {
        this.commodityQuantity = commodityQuantity;
    }

    /**
     * Declared after its accessors, which Java allows; an unset quantity is 0 and displays as
     * "x0".
     */
    private int commodityQuantity;
}
