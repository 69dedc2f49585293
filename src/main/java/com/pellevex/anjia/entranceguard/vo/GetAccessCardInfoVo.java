/*
 * Query body carrying one card number. The number is passed to the constructor and kept as a
 * String, so leading zeros survive.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 按卡号查询门禁卡。
 */
public class GetAccessCardInfoVo extends BaseVo {
    private String cardNum;

    public GetAccessCardInfoVo(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
