/*
 * Unbinds a room by the view's bound number and reports the outcome, with the presenter acting as
 * its own model listener.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.model.UnbindRoomModel;
import com.pellevex.anjia.community.model.UnbindRoomModelImpl;
import com.pellevex.anjia.community.view.UnbindRoomView;
import com.pellevex.anjia.community.vo.UnbindRoomVo;

public class UnbindRoomPresenterImpl implements UnbindRoomPresenter, UnbindRoomModel.UnbindRoomListener {

    private UnbindRoomView mRoomView;
    private UnbindRoomModel mRoomModel;

    public UnbindRoomPresenterImpl(UnbindRoomView view) {
        this.mRoomView = view;
        mRoomModel = new UnbindRoomModelImpl();
    }

    @Override
    public void unbindRoom() {
        UnbindRoomVo vo = new UnbindRoomVo(mRoomView.getBoundNumber());
        mRoomModel.unbindRoom(vo, this);
        mRoomView.showProgress();
    }

    @Override
    public void unbindRoomSuccess(String msg) {
        // Both outcomes tell the view first and hide progress afterwards, the reverse of the order
        // the agent-pay presenter uses.
        mRoomView.unbindRoomSuccess(msg);
        mRoomView.hideProgress();
    }

    @Override
    public void unbindRoomFailure(String msg) {
        mRoomView.unbindRoomFailure(msg);
        mRoomView.hideProgress();
    }
}
