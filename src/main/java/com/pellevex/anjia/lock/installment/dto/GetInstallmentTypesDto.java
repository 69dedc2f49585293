/*
 * Carries the terms of one installment lock type: prices, fees, points, the overdue fine rate and
 * the periods on offer. Amounts are doubles here, while MyLockInstallmentDto holds the same kinds
 * of values as strings, so moving data between the two needs conversion. It has plain getters and
 * setters and no logic.
 */
package com.pellevex.anjia.lock.installment.dto;

import com.pellevex.anjia.dto.BaseDto;

public class GetInstallmentTypesDto extends BaseDto {
    /**
     * A double rather than text, so it can be used in arithmetic without parsing but carries
     * binary rounding, unlike the BigDecimal path the repeat adapter uses on the string version.
     */
    private double firstFunds;
    private double installationFee;
    private int prePayPoint;
    private int type;
    private double marketPrice;
    private double installmentPrice;
    private double overdueFineDay;
    private String typeNum;//分期方式
    /**
     * One string rather than a list, so a caller needing separate period counts must split it.
     */
    private String optionalPeriods;//可选分期
    /**
     * Text rather than a Date, unlike the Date fields of MyLockInstallmentDto.
     */
    private String createDate;//创建时间
    private String typeName;//类型名称
    private String model;//型号
    /**
     * Text here, while the other money values in this class are doubles.
     */
    private String interest;//利息
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getTypeNum() {
        return typeNum;
    }
    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }
    public String getOptionalPeriods() {
        return optionalPeriods;
    }
    public void setOptionalPeriods(String optionalPeriods) {
        this.optionalPeriods = optionalPeriods;
    }
    public double getInstallationFee() {
        return installationFee;
    }
    public void setInstallationFee(double installationFee) {
        this.installationFee = installationFee;
    }
    public double getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }
    public double getInstallmentPrice() {
        return installmentPrice;
    }
    public void setInstallmentPrice(double installmentPrice) {
        this.installmentPrice = installmentPrice;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public double getFirstFunds() {
        return firstFunds;
    }
    public void setFirstFunds(double firstFunds) {
        this.firstFunds = firstFunds;
    }
    public int getPrePayPoint() {
        return prePayPoint;
    }
    public void setPrePayPoint(int prePayPoint) {
        this.prePayPoint = prePayPoint;
    }
    public String getInterest() {
        return interest;
    }
    public void setInterest(String interest) {
        this.interest = interest;
    }
    public String getTypeName() {
        return typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public double getOverdueFineDay() {
        return overdueFineDay;
    }
    public void setOverdueFineDay(double overdueFineDay) {
        this.overdueFineDay = overdueFineDay;
    }
}
