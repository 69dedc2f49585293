/*
 * Mutable holder for a verification code, the phone number it belongs to and its type, passed
 * around as one BaseVo.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class VerifyCodeVo extends BaseVo{
    private String verificationCode;//验证码
    private String verificationPhone;//手机号
    private String verificationType;//验证码类型

    /**
     * The only constructor, so all three values must be given at creation; the setters can replace
     * them afterwards.
     */
    public VerifyCodeVo(String verificationCode, String verificationPhone, String verificationType) {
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
