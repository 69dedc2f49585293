/*
 * Screen contract for project income. It supplies project id, an inquiry string and a condition
 * number, and receives an income list or a message.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.dto.IncomeDto;

import java.util.List;

/**
 * 项目收益（按周、月、年）
 */
public interface ReqIncomeView {
    String getProjectId();

    String getInquire();

    /**
     * An Integer, so it may be null, unlike MyProjectView's int status.
     */
    Integer getCondition();

    void reqIncomeSuccess(List<IncomeDto> incomeDtos);

    void reqIncomeFailure(String msg);
}
