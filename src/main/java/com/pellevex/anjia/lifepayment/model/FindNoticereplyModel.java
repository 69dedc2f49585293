/*
 * Contract for fetching replies to a notice: findNoticeReply starts the query, and the listener
 * later receives either the reply list or a failure message.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeReplyVo;

import java.util.List;

public interface FindNoticereplyModel {
    /**
     * 社区建议
     */
    void findNoticeReply(FindNoticeReplyVo findNoticeReplyVo,FindNoticereplyListener listener);
    interface FindNoticereplyListener {
        void findNoticeReplySuccess(List<FindNoticeReplyDto> findNoticeReplyDtos);

        void findNoticeReplyFailure(String msg);
    }
}
