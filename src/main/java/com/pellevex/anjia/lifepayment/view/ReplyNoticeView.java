/*
 * Supplies the reply fields for a notice, four as ints and two as Strings, matching the fields of
 * ReplyNoticeVo.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface ReplyNoticeView extends BaseView{

    /**
     * The notice and parent ids are ints here, while the complaint reply view passes its ids as
     * Strings.
     */
    int getNoticeId();
    int getPartentId();
    int getReplyType();
    int getBeReplyType();
    String getReviewContent();
    String getReplyUserName();
    void replyNoticeSuccess(String message);
    void replyNoticeFailure(String error);

}
