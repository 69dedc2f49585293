/*
 * View contract with no inputs that receives an AccessCommunityDto list and an EquipmentListDto
 * list on success, or a message on failure.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;

import java.util.List;

public interface ReqAccessListView extends BaseView {

    void reqAccessListSuccess(List<AccessCommunityDto> dtos, List<EquipmentListDto> mEquipmentListDtoses);

    void reqAccessListFailure(String msg);


}
