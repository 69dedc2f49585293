/*
 * Supplies a community number as the only input, and receives a list of FindNoticeDto on success
 * or an error string on failure.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;

import java.util.List;

public interface FindNoticeView extends BaseView {

    String getCommunityNumber();

    void findNoticeSuccess(List<FindNoticeDto> list);

    void findNoticeFailure(String error);

}
