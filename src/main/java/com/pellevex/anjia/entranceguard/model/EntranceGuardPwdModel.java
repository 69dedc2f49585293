/*
 * Declares fetching a room's access passwords. The request method takes only a listener, so the
 * query values must come from the implementation. Success delivers the password entries, failure a
 * message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;

import java.util.List;

public interface EntranceGuardPwdModel {
    void reqEntranceGuardPwd(OnReqEntranceGuardPwdListener listener);

    interface OnReqEntranceGuardPwdListener {
        void onReqEntranceGuardPwdSuccess(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> passList);

        void onReqEntranceGuardPwdFailure(String msg);
    }
}
