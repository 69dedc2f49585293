/*
 * View contract for an online access card: getters supply card number, room number and loss value;
 * activation and loss each have in-progress, success and failure callbacks.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface OnlineAccessCardView extends BaseView {
    String getCardNumber();

    String getRoomNumber();

    String getLoss();

    void activatingOnlineAccessCard();

    void activateOnlineAccessCardSuccess(String msg);

    void activateOnlineAccessCardFailure(String msg);

    void losingOnlineAccessCard();

    void lostOnlineAccessCardSuccess(String msg);

    void lostOnlineAccessCardFailure(String msg);
}
