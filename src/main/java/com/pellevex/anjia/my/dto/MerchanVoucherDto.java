/*
 * Bean for one claimable merchant voucher: name, amount, minimum spend, effective date, two
 * description texts, a status code and the business data in two forms, raw JSON text and a parsed
 * list. It has no logic; keeping the two business fields in step is left to whoever fills the
 * bean.
 */
package com.pellevex.anjia.my.dto;

import java.util.Date;
import java.util.List;

/**
 * 可领取的商家代金券（findReceiveVouchers.jhtml）。business 是商家的 JSON 文本，businessDto 由 model 解析得到。
 */
public class MerchanVoucherDto {
    /**
     * Boxed Long, so the id stays null when absent rather than reading as 0.
     */
    private Long id;
    private String vouchersName;
    private double vouchersMoney;
    /**
     * Primitive double, so a missing minimum spend reads as 0.0; unlike OfferVoucherDto.useAmount
     * it can never be null.
     */
    private double useAmount;
    private Date effectiveDate;
    private String receiveDescription;
    private String useDescription;
    private int vouchersStatus;
    /**
     * Raw text only; setting it does not update businessDto.
     */
    private String business;
    /**
     * Null until assigned, even when business already holds text.
     */
    private List<MerchanVoucherBusinessDto> businessDto;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVouchersName() {
        return vouchersName;
    }

    public void setVouchersName(String vouchersName) {
        this.vouchersName = vouchersName;
    }

    public double getVouchersMoney() {
        return vouchersMoney;
    }

    public void setVouchersMoney(double vouchersMoney) {
        this.vouchersMoney = vouchersMoney;
    }

    public double getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(double useAmount) {
        this.useAmount = useAmount;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getReceiveDescription() {
        return receiveDescription;
    }

    public void setReceiveDescription(String receiveDescription) {
        this.receiveDescription = receiveDescription;
    }

    public String getUseDescription() {
        return useDescription;
    }

    public void setUseDescription(String useDescription) {
        this.useDescription = useDescription;
    }

    public int getVouchersStatus() {
        return vouchersStatus;
    }

    public void setVouchersStatus(int vouchersStatus) {
        this.vouchersStatus = vouchersStatus;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public List<MerchanVoucherBusinessDto> getBusinessDto() {
        return businessDto;
    }

    public void setBusinessDto(List<MerchanVoucherBusinessDto> businessDto) {
        this.businessDto = businessDto;
    }
}
