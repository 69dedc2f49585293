/*
 * Contract whose implementor receives member info either as a fingerprint flag with a list of
 * MembersDto, or as an error message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.MembersDto;

import java.util.List;

public interface MembersView extends BaseView{

    void getReqMemberInfoSuccess(int hasFingerprint, List<MembersDto> memberList);

    void getReqMemberInfoFailure(String errorMessage);

}
