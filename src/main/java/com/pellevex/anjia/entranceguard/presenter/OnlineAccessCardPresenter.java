/*
 * Declares activating and reporting loss of an online access card.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface OnlineAccessCardPresenter {

    /**
     * 线上门禁卡激活
     *
     */
    void activateOnlineAccessCard();

    /**
     * 线上门禁卡挂失
     *
     */
    void loseOnlineAccessCard();

}
