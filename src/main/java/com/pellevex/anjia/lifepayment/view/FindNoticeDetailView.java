/*
 * Supplies a numeric long id rather than a String id, and receives a single FindNoticeDetailDto or
 * an error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDetailDto;

public interface FindNoticeDetailView extends BaseView{

    long getId();
    void findNoticeDetailSuccess(FindNoticeDetailDto findNoticeDetailDto);
    void findNoticeDetailFailure(String error);

}
