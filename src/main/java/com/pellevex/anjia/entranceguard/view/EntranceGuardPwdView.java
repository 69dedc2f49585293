/*
 * View contract with no inputs that receives an EntranceGuardPwdDto list on success or a message
 * on failure.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;

import java.util.List;

public interface EntranceGuardPwdView extends BaseView {

    void reqEntranceGuardPwdSuccess(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dtos);

    void reqEntranceGuardPwdFailure(String msg);

}
