/*
 * Holds the verification code and its validity period as received. aliveTime stays text, so its
 * unit and parsing are up to the caller.
 */
package com.pellevex.anjia.refuel.dto;

/**
 * 短信验证码（发送验证码接口返回的 smsCode 与有效时间 aliveTime）
 */
public class MsgCodeDto {
    private String smsCode; //验证码
    private String aliveTime; //有效时间

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getAliveTime() {
        return aliveTime;
    }

    public void setAliveTime(String aliveTime) {
        this.aliveTime = aliveTime;
    }
}
