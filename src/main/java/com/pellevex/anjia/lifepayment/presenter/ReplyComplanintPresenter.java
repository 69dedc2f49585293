/*
 * Contract for posting a reply to a complaint from the view's inputs.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface ReplyComplanintPresenter{
    void getReplyComplanint();
}
