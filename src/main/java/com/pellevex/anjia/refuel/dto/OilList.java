/*
 * Describes one oil product offer at a station: the offer's start and end times as text, guide and
 * actual prices as BigDecimal, oil type, activity name and status, plus a checked flag marking
 * whether the item is selected.
 */
package com.pellevex.anjia.refuel.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class OilList implements Serializable {
    private String effectiveEnd;//优惠结束时间
    private String effectiveStart;//优惠开始时间
    /**
     * Prices use BigDecimal, so decimal amounts keep their exact digits; either price may be null
     * when not set.
     */
    private BigDecimal guideAmount;//指导价格
    private BigDecimal oilAmount;//价格
    private int oilType;//油品类型
    private String  policyNam;//加油活动名称
    private int status;//加油活动状态
    /**
     * The checked flag defaults to false until setChecked is called.
     */
    private boolean isChecked;//是否选中

    public String getEffectiveEnd() {
        return effectiveEnd;
    }

    public void setEffectiveEnd(String effectiveEnd) {
        this.effectiveEnd = effectiveEnd;
    }

    public String getEffectiveStart() {
        return effectiveStart;
    }

    public void setEffectiveStart(String effectiveStart) {
        this.effectiveStart = effectiveStart;
    }

    public BigDecimal getGuideAmount() {
        return guideAmount;
    }

    public void setGuideAmount(BigDecimal guideAmount) {
        this.guideAmount = guideAmount;
    }

    public BigDecimal getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(BigDecimal oilAmount) {
        this.oilAmount = oilAmount;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public String getPolicyNam() {
        return policyNam;
    }

    public void setPolicyNam(String policyNam) {
        this.policyNam = policyNam;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Unlike the other setters, this one returns the OilList, so it can be chained, for example
     * oil.setChecked(true).getOilType().
     */
    public OilList setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }
}
