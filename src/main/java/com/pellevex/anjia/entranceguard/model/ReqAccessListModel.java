/*
 * Declares a request for the user's access list, answered by either a failure message or community
 * and public device lists.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;

import java.util.List;

public interface ReqAccessListModel {
    void reqAccessList(ReqAccessListListener listener);
    interface ReqAccessListListener {
        void reqAccessListFailure(String msg);
        void reqAccessListSuccess(List<AccessCommunityDto> accessCommunityDtos,List<EquipmentListDto> publicList);
    }
}
