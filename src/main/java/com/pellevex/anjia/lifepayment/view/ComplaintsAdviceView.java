/*
 * The screen supplies the status, community number and phone, all as Strings, as query inputs, and
 * receives a list of ComplaintsAdviceDto or an error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDto;

import java.util.List;

/**
 * 投诉建议列表
 */

public interface ComplaintsAdviceView extends BaseView {
    /**
     * Status is a String here, while FindRepairListView exposes its status as an int.
     */
    String getStatus();
    String getCommunityNumber();
    String getPhone();
    void getComplaintsAdviceSuccess(List<ComplaintsAdviceDto> list);
    void getComplaintsAdviceFailure(String error);
}
