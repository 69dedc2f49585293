/*
 * View contract supplying card and room numbers for online card authentication, with in-progress,
 * success and failure callbacks.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface OnlineAccessCardAuthenticationView extends BaseView {
    String getCardNumber();

    String getRoomNumber();

    void authenticatingOnlineAccessCard();

    void authenticateOnlineAccessCardSuccess(String msg);

    void authenticateOnlineAccessCardFailure(String msg);
}
