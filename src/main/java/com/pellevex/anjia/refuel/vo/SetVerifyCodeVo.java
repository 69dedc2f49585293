/*
 * Mutable holder of a verification code, phone and type, matching the getters of both
 * SetVerifyCodeView and VerifyCodeView.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class SetVerifyCodeVo extends BaseVo{

    private String verificationCode;

    private String verificationPhone;

    private String verificationType;

    /**
     * Leaves all three fields null until their setters are called.
     */
    public SetVerifyCodeVo() {
    }

    /**
     * Takes code, phone and type in the same order the view interfaces declare their getters; all
     * three are String, so a swap compiles silently.
     */
    public SetVerifyCodeVo(String verificationCode, String verificationPhone, String verificationType) {
        this.verificationCode = verificationCode;
        this.verificationPhone = verificationPhone;
        this.verificationType = verificationType;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationPhone() {
        return verificationPhone;
    }

    public void setVerificationPhone(String verificationPhone) {
        this.verificationPhone = verificationPhone;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }
}
