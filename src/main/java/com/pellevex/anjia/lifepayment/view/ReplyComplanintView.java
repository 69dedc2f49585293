/*
 * Supplies six String inputs for a reply to a complaint, and receives a success message or an
 * error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface ReplyComplanintView extends BaseView {
    /**
     * These six getters come in the same order as the parameters of the ReplyComplanintVo
     * constructor.
     */
    String getComplanintId();
    String getPartentId();
    String getReviewContent();
    String getUserName();
    String getReplyUserName();
    String getReplyType();
    void getReplyComplanintSuccess(String message);
    void getReplyComplanintFailure(String error);
}
