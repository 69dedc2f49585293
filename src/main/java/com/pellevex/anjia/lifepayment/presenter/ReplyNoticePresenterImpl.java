/*
 * Posts a reply to a notice built from six view values: content, notice id, parent id, reply type,
 * replied-to type and replied-to user name. replyNotice sends them to the model with no empty
 * checks, using this presenter as the listener. The two callbacks hide progress and forward the
 * model's message.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.model.ReplyNoticeModel;
import com.pellevex.anjia.lifepayment.model.ReplyNoticeModelImpl;
import com.pellevex.anjia.lifepayment.view.ReplyNoticeView;
import com.pellevex.anjia.lifepayment.vo.ReplyNoticeVo;

public class ReplyNoticePresenterImpl implements ReplyNoticePresenter,ReplyNoticeModel.ReplyNoticeListener{
    private ReplyNoticeView mReplyNoticeView;
    private ReplyNoticeModel mReplyNoticeModel;

    public ReplyNoticePresenterImpl(ReplyNoticeView replyNoticeView) {
        mReplyNoticeView = replyNoticeView;
        mReplyNoticeModel = new ReplyNoticeModelImpl();
    }

    @Override
    public void replyNotice() {
        ReplyNoticeVo vo=new ReplyNoticeVo(mReplyNoticeView.getReviewContent(),
                mReplyNoticeView.getNoticeId(),
                mReplyNoticeView.getPartentId(),
                mReplyNoticeView.getReplyType(),
                mReplyNoticeView.getBeReplyType(),
                mReplyNoticeView.getReplyUserName());
        // Passing this routes the result to replyNoticeSuccess or replyNoticeFailure below.
        mReplyNoticeModel.replyNotice(vo,this);
        mReplyNoticeView.showProgress();
    }

    @Override
    public void replyNoticeSuccess(String msg) {
        mReplyNoticeView.hideProgress();
        mReplyNoticeView.replyNoticeSuccess(msg);
    }

    @Override
    public void replyNoticeFailure(String msg) {
        mReplyNoticeView.hideProgress();
        mReplyNoticeView.replyNoticeFailure(msg);
    }
}
