/*
 * Screen contract for a project's partner list. It supplies the project id and receives parsed
 * partners or an error message.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.dto.PartnerDto;

import java.util.List;

/**
 * 项目的合伙人列表
 */
public interface PartnerInfoView {
    String getProjectId();

    void selectInfoSuccess(List<PartnerDto> partnerDtos);

    void selectInfoFailure(String msg);
}
