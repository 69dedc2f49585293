/*
 * Posts a reply to a complaint using six values read from the view: complaint id, parent id,
 * content, user name, replied-to user name and reply type. getReplyComplanint shows progress and
 * rejects the request at the first empty value. Otherwise it sends a request object to the model,
 * whose anonymous listener hides progress and forwards the result message.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.model.ReplyComplanintModel;
import com.pellevex.anjia.lifepayment.model.ReplyComplanintModelImpl;
import com.pellevex.anjia.lifepayment.view.ReplyComplanintView;
import com.pellevex.anjia.lifepayment.vo.ReplyComplanintVo;
import com.pellevex.anjia.util.StringUtils;

public class ReplyComplanintPresenterImpl implements ReplyComplanintPresenter{

    private ReplyComplanintView replyComplanintView;
    private ReplyComplanintModel replyComplanintModel;

    public ReplyComplanintPresenterImpl(ReplyComplanintView replyComplanintView) {
        this.replyComplanintView = replyComplanintView;
        this.replyComplanintModel = new ReplyComplanintModelImpl();
    }

    @Override
    public void getReplyComplanint() {
        replyComplanintView.showProgress();

        // Checks run in this order; the first five share one message, and only an empty reply type
        // gives a different one. On these paths the failure is reported before progress is hidden,
        // the reverse of the model callbacks.
        if (!StringUtils.hasLength(replyComplanintView.getComplanintId())){
            replyComplanintView.getReplyComplanintFailure("操作失败，请稍后再试");
            replyComplanintView.hideProgress();
        }else if (!StringUtils.hasLength(replyComplanintView.getPartentId())){
            replyComplanintView.getReplyComplanintFailure("操作失败，请稍后再试");
            replyComplanintView.hideProgress();
        }else if (!StringUtils.hasLength(replyComplanintView.getReviewContent())){
            replyComplanintView.getReplyComplanintFailure("操作失败，请稍后再试");
            replyComplanintView.hideProgress();
        }else if (!StringUtils.hasLength(replyComplanintView.getUserName())){
            replyComplanintView.getReplyComplanintFailure("操作失败，请稍后再试");
            replyComplanintView.hideProgress();
        }else if (!StringUtils.hasLength(replyComplanintView.getReplyUserName())){
            replyComplanintView.getReplyComplanintFailure("操作失败，请稍后再试");
            replyComplanintView.hideProgress();
        }else if (!StringUtils.hasLength(replyComplanintView.getReplyType())){
            replyComplanintView.getReplyComplanintFailure("未获取相关数据，请稍后再试");
            replyComplanintView.hideProgress();
        }else {
            // The six values are passed in the same order they were checked, and are read from the
            // view a second time here.
            ReplyComplanintVo vo = new ReplyComplanintVo(replyComplanintView.getComplanintId(),replyComplanintView.getPartentId(),
                    replyComplanintView.getReviewContent(),replyComplanintView.getUserName(),replyComplanintView.getReplyUserName(),replyComplanintView.getReplyType());
            // The listener type is the one nested in ReplyComplanintModelImpl.
            replyComplanintModel.getReplyComplanint(vo, new ReplyComplanintModelImpl.ReplyComplanintListener() {
                @Override
                public void getReplyComplanintSuccess(String msg) {
                    replyComplanintView.hideProgress();
                    replyComplanintView.getReplyComplanintSuccess(msg);
                }

                @Override
                public void getReplyComplanintFailure(String msg) {
                    replyComplanintView.hideProgress();
                    replyComplanintView.getReplyComplanintFailure(msg);
                }
            });
        }
    }
}
