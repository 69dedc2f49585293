/*
 * Serializable value holder for one gift inside a send package; the adapter reads it from
 * SendPackageDto's package list.
 */
package com.pellevex.anjia.openecc.dto;

import java.io.Serializable;

public class SendPackageItemDto implements Serializable {
    private String giftName;
    /**
     * Total for all giftCount units. The adapter divides it by giftCount for the unit price, e.g.
     * 30.0 over 3 gives "10.00".
     */
    private double giftTotalAmount;
    private String useRules;
    private String useScope;
    private int giftCount;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public String getUseRules() {
        return useRules;
    }

    public void setUseRules(String useRules) {
        this.useRules = useRules;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public double getGiftTotalAmount() {
        return giftTotalAmount;
    }

    public void setGiftTotalAmount(double giftTotalAmount) {
        this.giftTotalAmount = giftTotalAmount;
    }
}
