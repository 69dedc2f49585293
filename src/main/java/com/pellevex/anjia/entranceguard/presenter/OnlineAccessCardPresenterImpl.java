/*
 * Activates an online access card or reports it lost, listening to the model for both actions.
 * Each request is built from the view's card number and room number. Only activation adds the
 * view's loss value, while loss reporting passes an empty string in that slot. Every model
 * callback, the in-progress ones included, is forwarded unchanged to the matching view method.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.OnlineAccessCardModel;
import com.pellevex.anjia.entranceguard.model.OnlineAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.OnlineAccessCardView;
import com.pellevex.anjia.entranceguard.vo.OnlineAccessCardVo;

public class OnlineAccessCardPresenterImpl implements OnlineAccessCardPresenter, OnlineAccessCardModel.ActivateOnlineAccessCardListener, OnlineAccessCardModel.LostOnlineAccessCardListener {

    private final OnlineAccessCardModel onlineAccessCardModel;
    private OnlineAccessCardView onlineAccessCardView;

    public OnlineAccessCardPresenterImpl(OnlineAccessCardView onlineAccessCardView) {
        this.onlineAccessCardView = onlineAccessCardView;
        onlineAccessCardModel = new OnlineAccessCardModelImpl();
    }

    @Override
    public void activateOnlineAccessCard() {
        OnlineAccessCardVo onlineAccessCardVo = new OnlineAccessCardVo(onlineAccessCardView.getCardNumber(), onlineAccessCardView.getRoomNumber(), onlineAccessCardView.getLoss());
        onlineAccessCardModel.activateOnlineCard(onlineAccessCardVo, this);
    }

    @Override
    public void loseOnlineAccessCard() {
        // The same value object serves both actions, so the two requests differ only in this third
        // field.
        OnlineAccessCardVo onlineAccessCardVo = new OnlineAccessCardVo(onlineAccessCardView.getCardNumber(), onlineAccessCardView.getRoomNumber(),"");
        onlineAccessCardModel.loseOnlineCard(onlineAccessCardVo, this);
    }

    @Override
    public void activateOnlineAccessCardSuccess(String msg) {
        onlineAccessCardView.activateOnlineAccessCardSuccess(msg);
    }

    @Override
    public void activateOnlineAccessCardFailuer(String msg) {
        onlineAccessCardView.activateOnlineAccessCardFailure(msg);
    }

    /**
     * In-progress signals from the two actions reach separate view methods, so the view can tell
     * activation from loss reporting.
     */
    @Override
    public void activatingOnlineAccessCard() {
        onlineAccessCardView.activatingOnlineAccessCard();
    }

    @Override
    public void lostOnlineAccessCardSuccess(String msg) {
        onlineAccessCardView.lostOnlineAccessCardSuccess(msg);
    }

    @Override
    public void lostOnlineAccessCardFailuer(String msg) {
        onlineAccessCardView.lostOnlineAccessCardFailure(msg);
    }

    @Override
    public void losingOnlineAccessCard() {
        onlineAccessCardView.losingOnlineAccessCard();
    }
}
