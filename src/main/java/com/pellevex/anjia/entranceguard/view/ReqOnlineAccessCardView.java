/*
 * View contract supplying a room number and receiving an OnlineCardAllDto on success or a failure
 * message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;

public interface ReqOnlineAccessCardView extends BaseView{
    String getRoomNumber();

    void reqOnlineAccessCardSuccess(OnlineCardAllDto dto);

    void reqOnlineAccessCardFailure(String msg);
}
