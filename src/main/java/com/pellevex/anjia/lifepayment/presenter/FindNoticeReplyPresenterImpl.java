/*
 * Fetches the replies to a notice for a view. findNoticereply shows progress, builds a request
 * from the view's id and phone, and hands it to the model with this presenter as the callback.
 * Each model callback hides progress before forwarding the reply list or the error message to the
 * view.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;
import com.pellevex.anjia.lifepayment.model.FindNoticereplyModel;
import com.pellevex.anjia.lifepayment.model.FindNoticereplyModelImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeReplyView;
import com.pellevex.anjia.lifepayment.vo.FindNoticeReplyVo;

import java.util.List;

public class FindNoticeReplyPresenterImpl implements FindNoticeReplyPresenter,FindNoticereplyModel.FindNoticereplyListener{
    private FindNoticeReplyView mNoticereplyView;
    private FindNoticereplyModel mNoticereplyModel;

    public FindNoticeReplyPresenterImpl(FindNoticeReplyView noticereplyView) {
        this.mNoticereplyView = noticereplyView;
        // The model is created here, so each presenter owns its own model instance.
        mNoticereplyModel = new FindNoticereplyModelImpl();
    }

    @Override
    public void findNoticereply() {
        mNoticereplyView.showProgress();
        FindNoticeReplyVo vo=new FindNoticeReplyVo(mNoticereplyView.getId(),mNoticereplyView.getPhone());
        mNoticereplyModel.findNoticeReply(vo,this);
    }


    @Override
    public void findNoticeReplySuccess(List<FindNoticeReplyDto> dtos) {
        mNoticereplyView.hideProgress();
        mNoticereplyView.findNoticeReplySuccess(dtos);
    }

    @Override
    public void findNoticeReplyFailure(String msg) {
        mNoticereplyView.hideProgress();
        mNoticereplyView.findNoticeReplyFailure(msg);
    }
}
