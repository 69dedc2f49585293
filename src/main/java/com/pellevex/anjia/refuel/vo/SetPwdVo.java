/*
 * Mutable holder of the seven strings SetPasswordView supplies, in the same order. With no
 * declared constructor it is built empty and filled through setters.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class SetPwdVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    private String paymentPassword;

    private String fingerprintPassword;

    /**
     * Kept as a String rather than a number, so no numeric range or format is enforced here.
     */
    private String freePaymentQuota;

    /**
     * Nothing in this class ties a given setType to which other fields must be set; all fields
     * start as null.
     */
    private String setType;

    private String randomCode;

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getFingerprintPassword() {
        return fingerprintPassword;
    }

    public void setFingerprintPassword(String fingerprintPassword) {
        this.fingerprintPassword = fingerprintPassword;
    }

    public String getFreePaymentQuota() {
        return freePaymentQuota;
    }

    public void setFreePaymentQuota(String freePaymentQuota) {
        this.freePaymentQuota = freePaymentQuota;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
