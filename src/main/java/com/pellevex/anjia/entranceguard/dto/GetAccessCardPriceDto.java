/*
 * Holds an access card's product name and price as strings, which are set and read back unchanged.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 门禁卡价格。
 */
public class GetAccessCardPriceDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String productName;
    /**
     * This is a string, so no rounding or currency handling happens here.
     */
    private String realPrice;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
