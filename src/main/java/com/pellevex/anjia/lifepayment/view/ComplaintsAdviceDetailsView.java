/*
 * Supplies one record id as a String and receives a single ComplaintsAdviceDetailsDto on success,
 * or an error string on failure.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDetailsDto;

/**
 * 投诉建议详情列表
 */

public interface ComplaintsAdviceDetailsView extends BaseView {
    String getId();
    void getComplaintsAdviceDetailsSuccess(ComplaintsAdviceDetailsDto dto);
    void getComplaintsAdviceDetailsFailure(String error);
}
