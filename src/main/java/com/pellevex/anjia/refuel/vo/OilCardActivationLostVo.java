/*
 * Mutable holder of five strings: gas number, business number, card number, verification code and
 * payment password. The single constructor sets all five, and setters can change each one
 * afterwards.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class OilCardActivationLostVo extends BaseVo {

    private String gasNum;

    private String businessNum;

    private String cardNumber;

    private String verificationCode;

    private String paymentPassword;

    /**
     * Argument order starts with gasNum and then businessNum, the reverse of
     * OilCardActivationLostView's businessNum() then gasNum(); because both are String, a swap
     * compiles without error.
     */
    public OilCardActivationLostVo(String gasNum, String businessNum, String cardNumber, String verificationCode, String paymentPassword) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.cardNumber = cardNumber;
        this.verificationCode = verificationCode;
        this.paymentPassword = paymentPassword;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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
