/*
 * Serializable bean for one purchasable variant of a product: its id, point values, original and
 * sale price, stock flag, and the specification value ids that pick it out. Every field is a plain
 * get/set pair with no validation, and the id array is stored and returned by reference.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;
import java.util.Arrays;

public class products implements Serializable {
    private String id;//商品id
    private String exchangePoint;
    private String marketPrice;//原价
    private String price;//价格
    /**
     * C-style brackets still make this a String[]; good keeps the same ids as int[].
     */
    private String specificationValueIds[];
    private String rewardPoint;
    /**
     * Its accessors are isOutOfStock and setOutOfStock, which gives the bean property name
     * outOfStock.
     */
    private boolean isOutOfStock;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    
    public String getExchangePoint() {
        return exchangePoint;
    }
    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
   
    public String[] getSpecificationValueIds() {
        return specificationValueIds;
    }
    public void setSpecificationValueIds(String[] specificationValueIds) {
        this.specificationValueIds = specificationValueIds;
    }
    public String getRewardPoint() {
        return rewardPoint;
    }
    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }
    /**
     * Lists every field; Arrays.toString prints null for an unset id array.
     */
    @Override
    public String toString() {
        return "products [id=" + id + ", exchangePoint=" + exchangePoint + ", marketPrice=" + marketPrice + ", price=" + price + ", specificationValueIds=" + Arrays.toString(specificationValueIds) + ", rewardPoint=" + rewardPoint + ", isOutOfStock=" + isOutOfStock + "]";
    }
    public boolean isOutOfStock() {
        return isOutOfStock;
    }
    public void setOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }
}
