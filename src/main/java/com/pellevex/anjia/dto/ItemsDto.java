/*
 * Describes one line item by category and super-category, with a price, a count and a fee, each
 * set on its own.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class ItemsDto implements Serializable {
    private String superCategoryName;
    private String categoryName;
    /**
     * price and itemsFee are Strings while itemsCount is an int. Nothing here derives itemsFee
     * from price times itemsCount, and arithmetic needs parsing first: for example, new
     * BigDecimal("12.50") multiplied by 2 gives 25.00.
     */
    private String price;
    private int itemsCount;
    private String itemsFee;

    public String getSuperCategoryName() {
        return superCategoryName;
    }

    public void setSuperCategoryName(String superCategoryName) {
        this.superCategoryName = superCategoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public String getItemsFee() {
        return itemsFee;
    }

    public void setItemsFee(String itemsFee) {
        this.itemsFee = itemsFee;
    }
}
