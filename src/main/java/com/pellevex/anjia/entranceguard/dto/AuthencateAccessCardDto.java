/*
 * Holds the result of an access card check as four string fields. Callers fill them through the
 * setters and read them back unchanged through the getters. Every field is null until it is set.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 门禁卡认证结果。
 */
public class AuthencateAccessCardDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cardNum;
    private String chipNum;
    private String status;
    /**
     * The date stays a string, and no date parsing happens in this class.
     */
    private String endDate;// 有效期截止日期

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getChipNum() {
        return chipNum;
    }

    public void setChipNum(String chipNum) {
        this.chipNum = chipNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
