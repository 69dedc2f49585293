/*
 * Connects AuthencateAccessCardView to AuthencateAccessCardModel for posting and querying access
 * card authentication. Both calls build the same AuthencateAccessCardVo from eight view getters
 * and pass this object as the listener. Both results arrive through one shared pair of listener
 * methods, which hide the progress indicator and forward to the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;
import com.pellevex.anjia.entranceguard.model.AuthencateAccessCardModel;
import com.pellevex.anjia.entranceguard.model.AuthencateAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.AuthencateAccessCardView;
import com.pellevex.anjia.entranceguard.vo.AuthencateAccessCardVo;

public class AuthencateAccessCardPresenterImpl implements AuthencateAccessCardPresenter,AuthencateAccessCardModel.AuthencateAccessCardListener {

    private AuthencateAccessCardView mAccessCardView;
    private AuthencateAccessCardModel mAccessCardModel;

    public AuthencateAccessCardPresenterImpl(AuthencateAccessCardView mAccessCardView) {
        this.mAccessCardView = mAccessCardView;
        mAccessCardModel = new AuthencateAccessCardModelImpl();
    }

    @Override
    public void getAuthencateAccessCard() {
        // Unlike the post, the query shows no progress, yet its result still goes through the
        // shared listener methods that call hideProgress, so the view must accept hideProgress
        // without a matching showProgress.
        AuthencateAccessCardVo vo = new AuthencateAccessCardVo(
                mAccessCardView.getCardNum(),mAccessCardView.getChipNum(),
                mAccessCardView.getStatus(),mAccessCardView.getRoomNumber(),
                mAccessCardView.getBoundNumber(),mAccessCardView.getBluetoothMac(),
                mAccessCardView.getAuthencateType(),mAccessCardView.getAuthencateStatus());
        mAccessCardModel.getAuthencateAccessCard(vo, this);
    }

    @Override
    public void postAuthencateAccessCard() {

        // Progress is shown before the request starts and hidden in both the success and failure
        // callbacks, so every completed post clears it.
        mAccessCardView.showProgress();

        AuthencateAccessCardVo vo = new AuthencateAccessCardVo(
                mAccessCardView.getCardNum(),mAccessCardView.getChipNum(),
                mAccessCardView.getStatus(),mAccessCardView.getRoomNumber(),
                mAccessCardView.getBoundNumber(),mAccessCardView.getBluetoothMac(),
                mAccessCardView.getAuthencateType(),mAccessCardView.getAuthencateStatus());
        mAccessCardModel.postAuthencateAccessCard(vo,this);
    }

    @Override
    public void authencateAccessCardSuccess(AuthencateAccessCardDto dto,String msg) {
        // The progress is hidden before the view gets the result, so any dialog the view shows in
        // response is not covered by the indicator.
        mAccessCardView.hideProgress();
        mAccessCardView.authencateAccessCardSuccess(dto,msg);
    }

    @Override
    public void authencateAccessCardFailure(String msg) {
        mAccessCardView.hideProgress();
        mAccessCardView.authencateAccessCardFailure(msg);
    }
}
