/*
 * Declares a network card authentication call that takes the card's request object and reports
 * through a listener with in-progress, success and failure callbacks.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.OnlineAuthenticationAccessCardVo;

public interface OnlineAccessCardAuthenticationModel {
    void authenticateOnlineCard(OnlineAuthenticationAccessCardVo onlineAuthenticationAccessCardVo, AuthenticateOnlineAccessCardListener authenticateOnlineAccessCardListener);
    interface AuthenticateOnlineAccessCardListener{
        void authenticatingOnlineAccessCard();
        void authenticateOnlineAccessCardSuccess(String message);
        void authenticateOnlineAccessCardFailuer(String message);
    }
}
