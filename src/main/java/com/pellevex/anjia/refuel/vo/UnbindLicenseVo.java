/*
 * Mutable holder of the five strings for unbinding a license plate: plate number, gas number,
 * business number, verification code and payment password. The single constructor takes them in
 * the same order UnbindLicenseView declares its getters, and setters can replace any of them
 * afterwards.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class UnbindLicenseVo extends BaseVo {

    private String licensePlateNumber;

    private String gasNum;

    private String businessNum;

    private String verificationCode;

    private String paymentPassword;

    /**
     * With no no-argument constructor, every instance starts with these five values; nothing
     * checks them, so any may be null.
     */
    public UnbindLicenseVo(String licensePlateNumber, String gasNum, String businessNum, String verificationCode, String paymentPassword) {
        this.licensePlateNumber = licensePlateNumber;
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.verificationCode = verificationCode;
        this.paymentPassword = paymentPassword;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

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

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }
}
