/*
 * Holds a single int discountPrice. It is a whole value and reads 0 when never set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CouponDto implements Serializable {
    private int discountPrice;

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }
}
