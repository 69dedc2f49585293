/*
 * View contract for authenticating an access card: getters supply chip and card numbers, bound and
 * room numbers, authentication type and status, a status and a Bluetooth MAC; success delivers an
 * AuthencateAccessCardDto with an identify id, failure a message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;

public interface AuthencateAccessCardView extends BaseView {
    String getChipNum();

    String getCardNum();

    String getBoundNumber();

    String getRoomNumber();

    String getAuthencateType();

    String getAuthencateStatus();

    String getStatus();

    String getBluetoothMac();

    void authencateAccessCardSuccess(AuthencateAccessCardDto authencateAccessCardDto,String identifyId);

    void authencateAccessCardFailure(String msg);
}
