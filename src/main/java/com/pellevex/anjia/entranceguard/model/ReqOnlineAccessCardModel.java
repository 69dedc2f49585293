/*
 * Declares a request for a room's online access card data, answered by a failure message or an
 * OnlineCardAllDto.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;

public interface ReqOnlineAccessCardModel {
    void reqOnlineAccessCard(String roomNumber, OnReqOnlineAccessCardListener listener);
    interface OnReqOnlineAccessCardListener {
        void reqOnlineAccessCardFailure(String msg);
        void reqOnlineAccessCardSuccess(OnlineCardAllDto onlineCardAllDto);
    }
}
