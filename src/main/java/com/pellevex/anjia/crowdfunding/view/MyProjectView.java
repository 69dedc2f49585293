/*
 * Screen contract for listing the user's projects. It filters by a status number and a project id
 * and receives the parsed list or a message.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.dto.MyProjectDto;

import java.util.List;

/**
 * 我的众筹项目列表：按项目状态（shop_status）和项目id查询
 */
public interface MyProjectView {
    /**
     * Returned as a plain int, with no mapping of its values here.
     */
    int getProjectStatus();

    String getProjectId();

    void selectMyProjectSuccess(List<MyProjectDto> myProjectDtos);

    void selectMyProjectFailure(String msg);
}
