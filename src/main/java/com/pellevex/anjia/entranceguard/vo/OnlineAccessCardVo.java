/*
 * Body for reporting a WiFi card lost or activating it again. The same three fields serve both
 * actions.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * WiFi门禁卡挂失或激活。
 */
public class OnlineAccessCardVo extends BaseVo {
    private String cardNumber;
    private String roomNumber;
    /**
     * loss is a String flag chosen by the caller. Its value alone tells loss apart from
     * activation.
     */
    private String loss;

    public OnlineAccessCardVo(String cardNumber, String roomNumber, String loss) {
        this.cardNumber = cardNumber;
        this.roomNumber = roomNumber;
        this.loss = loss;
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

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }
}
