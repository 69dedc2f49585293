/*
 * View contract that supplies a room bound number and receives either a CommunityAccessListDto or
 * a failure message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;

public interface CommunityAccessView extends BaseView{
        void onCommunityAccessListSuccess(CommunityAccessListDto communityAccessList);
        void onCommunityAccessListFailure(String msg);
        String getRoomBoundNumber();
}
