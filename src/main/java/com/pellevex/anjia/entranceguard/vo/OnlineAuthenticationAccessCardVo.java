/*
 * Holds the card number and room number for a WiFi card certification, set by the constructor in
 * that order. Unlike OnlineAccessCardVo, it has no loss flag.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 按卡号认证WiFi门禁卡。
 */
public class OnlineAuthenticationAccessCardVo extends BaseVo {
    private String cardNumber;
    private String roomNumber;

    public OnlineAuthenticationAccessCardVo(String cardNumber, String roomNumber) {
        this.cardNumber = cardNumber;
        this.roomNumber = roomNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
