/*
 * Declares fetching a list of notices from a FindNoticeVo, with a listener for the resulting
 * FindNoticeDto list or a failure message.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeVo;

import java.util.List;

public interface FindNoticeModel {
    void findNotice(FindNoticeVo findNoticeVo,FindNoticeListener findNoticeListener);

    interface FindNoticeListener{
        void findNoticeSuccess(List<FindNoticeDto> findNoticeDtos);
        void findNoticeFailure(String msg);
    }
}
