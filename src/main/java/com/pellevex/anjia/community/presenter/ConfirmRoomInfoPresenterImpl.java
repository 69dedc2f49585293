/*
 * Sends a request to confirm the room info for the bound number the view supplies, and shows
 * progress while it runs. The presenter registers itself as the model's listener, so its two
 * callback methods hide progress and then pass the model's message straight to the view. Each
 * presenter creates its own ConfirmRoomInfoModelImpl.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.model.ConfirmRoomInfoModel;
import com.pellevex.anjia.community.model.ConfirmRoomInfoModelImpl;
import com.pellevex.anjia.community.view.ConfirmRoomInfoView;
import com.pellevex.anjia.community.vo.UnbindRoomVo;

public class ConfirmRoomInfoPresenterImpl implements ConfirmRoomInfoPresenter, ConfirmRoomInfoModel.ConfirmRoomInfoListener {

    private ConfirmRoomInfoView mInfoView;
    private ConfirmRoomInfoModel mInfoModel;

    public ConfirmRoomInfoPresenterImpl(ConfirmRoomInfoView view) {
        mInfoView = view;
        mInfoModel = new ConfirmRoomInfoModelImpl();
    }


    @Override
    public void confirmRoomInfo() {
        UnbindRoomVo vo = new UnbindRoomVo(mInfoView.getBoundNumber());
        mInfoModel.confirmRoomInfo(vo, this);
        mInfoView.showProgress();
    }

    @Override
    public void confirmRoomInfoSuccess(String msg) {
        mInfoView.hideProgress();
        mInfoView.confirmRoomInfoSuccess(msg);
    }

    @Override
    public void confirmRoomInfoFailure(String msg) {
        mInfoView.hideProgress();
        mInfoView.confirmRoomInfoFailure(msg);
    }
}
