/*
 * Declares two online-card operations, activation and loss reporting. Each takes an
 * OnlineAccessCardVo and its own listener with in-progress, success and failure callbacks.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.OnlineAccessCardVo;

public interface OnlineAccessCardModel {
    void activateOnlineCard(OnlineAccessCardVo onlineAccessCardVo,ActivateOnlineAccessCardListener activateOnlineAccessCardListener);
    /**
     * Loss reporting has its own listener type, so a caller can handle the results of the two
     * operations separately.
     */
    void loseOnlineCard(OnlineAccessCardVo onlineAccessCardVo,LostOnlineAccessCardListener lostOnlineAccessCardListener);
    //在线开门卡激活
    interface ActivateOnlineAccessCardListener{
        void activatingOnlineAccessCard();
        void activateOnlineAccessCardSuccess(String message);
        void activateOnlineAccessCardFailuer(String message);
    }
    //挂失在线开门卡
    interface LostOnlineAccessCardListener{
        void losingOnlineAccessCard();
        void lostOnlineAccessCardSuccess(String message);
        void lostOnlineAccessCardFailuer(String message);
    }
}
