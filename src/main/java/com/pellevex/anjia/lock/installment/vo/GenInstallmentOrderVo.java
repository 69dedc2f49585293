/*
 * Request value object for generating an installment order. It holds the product type number,
 * buyer phone and name, city code and full city name, address, pay type and period count, all as
 * strings, plus a separate installment flag.
 */
package com.pellevex.anjia.lock.installment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GenInstallmentOrderVo extends BaseVo implements java.io.Serializable {

    private String typeNum;

    private String userPhone;

    private String realName;

    private String cityNo;

    private String fullCityName;

    private String address;
    /**
     * Not set by the constructor, so it stays false until setInstallment is called; callers
     * building an installment order must set it separately.
     */
    private boolean isInstallment;
    public boolean isInstallment() {
        return isInstallment;
    }

    public void setInstallment(boolean installment) {
        isInstallment = installment;
    }

    /*
    支付方式
     */
    private String payType;
    /*
    付款期数
     */
    private String installmentPeriods;
    /**
     * Assigns all eight string fields in the listed order; since every parameter is a String,
     * swapping two arguments, such as userPhone and realName, still compiles and silently stores
     * the wrong values.
     */
    public GenInstallmentOrderVo(String typeNum, String userPhone, String realName, String cityNo, String fullCityName, String address, String payType, String installmentPeriods) {
        this.typeNum = typeNum;
        this.userPhone = userPhone;
        this.realName = realName;
        this.cityNo = cityNo;
        this.fullCityName = fullCityName;
        this.address = address;
        this.payType = payType;
        this.installmentPeriods = installmentPeriods;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getFullCityName() {
        return fullCityName;
    }

    public void setFullCityName(String fullCityName) {
        this.fullCityName = fullCityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInstallmentPeriods() {
        return installmentPeriods;
    }

    public void setInstallmentPeriods(String installmentPeriods) {
        this.installmentPeriods = installmentPeriods;
    }
}
