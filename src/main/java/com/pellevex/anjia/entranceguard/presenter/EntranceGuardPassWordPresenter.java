/*
 * Syncs a door-entry password. The presenter shows progress, builds a request from the view's room
 * number, MAC and password, and hands it to the model with itself as listener. The model's success
 * or failure callback hides progress, shows any non-empty message, then forwards the message to
 * the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.contract.EntranceGuardPassWordContract;
import com.pellevex.anjia.entranceguard.model.EntranceGuardPassWordModel;
import com.pellevex.anjia.entranceguard.vo.SyscAccessPassWordVo;
import com.pellevex.anjia.util.EmptyUtils;

public class EntranceGuardPassWordPresenter implements EntranceGuardPassWordContract.Presenter, EntranceGuardPassWordContract.Model.SyscEntranceGuardPassWordListener {

    private EntranceGuardPassWordContract.View mView;
    private EntranceGuardPassWordContract.Model mModel;

    public EntranceGuardPassWordPresenter(EntranceGuardPassWordContract.View view) {
        mView = view;
        mModel = new EntranceGuardPassWordModel();
    }

    @Override
    public void syscEntranceGuardPassWord() {
        mView.showProgress();
        mModel.syscEntranceGuardPassWord(new SyscAccessPassWordVo(mView.getRoomNumber(), mView.getMac(),mView.getPassWord()), this);
    }

    @Override
    public void syscEntranceGuardPassWordSuccess(String msg) {
        mView.hideProgress();
        // A null or empty message skips the on-screen display but is still passed to the view
        // below.
        if(EmptyUtils.isNotEmpty(msg)){
            mView.showMsg(msg);
        }
        mView.syscEntranceGuardPassWordSuccess(msg);
    }

    @Override
    public void syscEntranceGuardPassWordFailure(String msg) {
        mView.hideProgress();
        if(EmptyUtils.isNotEmpty(msg)){
            mView.showMsg(msg);
        }
        mView.syscEntranceGuardPassWordFailure(msg);
    }
}
