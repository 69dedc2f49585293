/*
 * View contract for authorization records: getters supply id, operating value, room bound number,
 * community number and record type; callbacks report a loaded HaveAuthorizedDto list or a
 * deletion, each with a failure counterpart.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.HaveAuthorizedDto;

import java.util.List;

public interface HaveAuthorizedView extends BaseView {
    String getId();
    String getOperating();
    String getRoomBoundNumber();
    String getCommunityNumber();
    String getRecordType();
    void getHaveAuthorizedSuccess(List<HaveAuthorizedDto> haveAuthorizedDtos);
    void getHaveAuthorizedFailuer(String msg);
    void deleteHaveAuthorizedSuccess(String msg);
    void deleteHaveAuthorizedFailuer(String msg);
}
