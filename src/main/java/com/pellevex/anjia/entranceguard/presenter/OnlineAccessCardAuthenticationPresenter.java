/*
 * Declares the single request that authenticates an online access card.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface OnlineAccessCardAuthenticationPresenter {

    /**
     * 线上门禁卡认证
     *
     */
    void authenticateOnlineAccessCard();

}
