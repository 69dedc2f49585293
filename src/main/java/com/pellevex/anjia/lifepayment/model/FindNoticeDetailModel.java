/*
 * Declares fetching one notice's details from a FindNoticeDetailVo, with a listener that receives
 * either a FindNoticeDetailDto or a failure message.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.dto.FindNoticeDetailDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeDetailVo;

public interface FindNoticeDetailModel {
    void findNoticeDetails(FindNoticeDetailVo findNoticeDetailVo, FindNoticeDetailListener findNoticeDetailListener);

    interface FindNoticeDetailListener{
        void findNoticeDetailSuccess(FindNoticeDetailDto findNoticeDetailDto);
        void findNoticeDetailFailure(String msg);
    }
}
