/*
 * Contract for posting a reply to a notice from the view's inputs.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface ReplyNoticePresenter {
    void replyNotice();
}
