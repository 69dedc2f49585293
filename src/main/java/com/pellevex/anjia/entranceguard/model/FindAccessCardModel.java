/*
 * Declares the lookup of a user's access cards. The call returns an xUtils Cancelable so the
 * caller can abort the request, and the listener has a separate callback for that cancellation.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.community.dto.AccessCardAllDto;

import org.xutils.common.Callback;

public interface FindAccessCardModel {
    Callback.Cancelable getMyAccessCard(String memberId,String houseNumber,String roomNumber,FindAccessCardListener listener);
    interface FindAccessCardListener{
        void findAccessCardSuccess(AccessCardAllDto accessCardDtoResult);
        void findAccessCardFailure(String meg);
        void findAccessCardCancel();
    }
}
