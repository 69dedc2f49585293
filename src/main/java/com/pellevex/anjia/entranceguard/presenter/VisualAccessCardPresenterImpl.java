/*
 * Submits an access card authentication: postAuthencateAccessCard reads eight card fields from the
 * view into a VisualAccessCardVo and hands it to the model, with the presenter as listener
 * relaying success or the failure message back to the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.VisualAccessCardModel;
import com.pellevex.anjia.entranceguard.model.VisualAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.VisualAccessCardView;
import com.pellevex.anjia.entranceguard.vo.VisualAccessCardVo;

public class VisualAccessCardPresenterImpl implements VisualAccessCardPresenter, VisualAccessCardModel.HandleAccessCardListener{

    private VisualAccessCardView mAccessCardView;
    private VisualAccessCardModel mAccessCardModel;

    public VisualAccessCardPresenterImpl(VisualAccessCardView accessCardView) {
        this.mAccessCardView = accessCardView;
        mAccessCardModel = new VisualAccessCardModelImpl();
    }
    @Override
    public void postAuthencateAccessCard() {
        // Fields are read at call time in this order: card number, chip number, status, bound
        // number, Bluetooth MAC, room number, authencate type, authencate status.
        VisualAccessCardVo accessCardVo = new VisualAccessCardVo(mAccessCardView.getCardNum(),mAccessCardView.getChipNum(),
                mAccessCardView.getStatus(),mAccessCardView.getBoundNumber(),mAccessCardView.getBluetoothMac(),
                mAccessCardView.getRoomNumber(),mAccessCardView.getAuthencateType(),mAccessCardView.getAuthencateStatus());
        mAccessCardModel.postAuthencateAccessCard(accessCardVo,this);
    }

    @Override
    public void handleAccessCardSuccess() {
        mAccessCardView.handleAccessCardSuccess();
    }

    @Override
    public void handleAccessCardFailure(String msg) {
        mAccessCardView.handleAccessCardFailure(msg);
    }
}
