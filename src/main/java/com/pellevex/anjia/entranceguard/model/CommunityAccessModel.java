/*
 * Declares the contract for fetching the access points tied to a room, with the result delivered
 * asynchronously through the nested listener.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;
import com.pellevex.anjia.vo.BaseVo;

public interface CommunityAccessModel {
    void reqCommunityAccessList(BaseVo vo,onCommunityAccessListListener listener);

    /**
     * Success carries the parsed list DTO; failure carries a message for display.
     */
    interface onCommunityAccessListListener{
        void onCommunityAccessListSuccess(CommunityAccessListDto datas);
        void onCommunityAccessListFailure(String msg);
    }
}
