/*
 * Supplies a long notice id plus the phone as a String, and receives a list of FindNoticeReplyDto
 * or an error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;

import java.util.List;

public interface FindNoticeReplyView extends BaseView {

    long getId();
    String getPhone();
    void findNoticeReplySuccess(List<FindNoticeReplyDto> list);
    void findNoticeReplyFailure(String error);

}
