/*
 * Authenticates an online access card. The card number and room number are read from the view,
 * wrapped in a request and passed to the model with this presenter as listener. The model reports
 * through three callbacks, for in progress, success and failure. Each is forwarded to the matching
 * view method with no handling of its own.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.OnlineAccessCardAuthenticationModel;
import com.pellevex.anjia.entranceguard.model.OnlineAccessCardAuthenticationModelImpl;
import com.pellevex.anjia.entranceguard.view.OnlineAccessCardAuthenticationView;
import com.pellevex.anjia.entranceguard.vo.OnlineAuthenticationAccessCardVo;

public class OnlineAccessCardAuthenticationPresenterImpl implements OnlineAccessCardAuthenticationPresenter, OnlineAccessCardAuthenticationModel.AuthenticateOnlineAccessCardListener {

    private final OnlineAccessCardAuthenticationModel onlineAccessCardModel;
    private OnlineAccessCardAuthenticationView onlineAccessCardView;

    public OnlineAccessCardAuthenticationPresenterImpl(OnlineAccessCardAuthenticationView onlineAccessCardAuthenticationView) {
        this.onlineAccessCardView = onlineAccessCardAuthenticationView;
        onlineAccessCardModel = new OnlineAccessCardAuthenticationModelImpl();
    }

    @Override
    public void authenticateOnlineAccessCard() {
        OnlineAuthenticationAccessCardVo onlineAuthenticationAccessCardVo = new OnlineAuthenticationAccessCardVo(onlineAccessCardView.getCardNumber(), onlineAccessCardView.getRoomNumber());
        onlineAccessCardModel.authenticateOnlineCard(onlineAuthenticationAccessCardVo, this);
    }

    @Override
    public void authenticateOnlineAccessCardSuccess(String msg) {
        onlineAccessCardView.authenticateOnlineAccessCardSuccess(msg);
    }

    @Override
    public void authenticateOnlineAccessCardFailuer(String msg) {
        onlineAccessCardView.authenticateOnlineAccessCardFailure(msg);
    }

    @Override
    public void authenticatingOnlineAccessCard() {
        onlineAccessCardView.authenticatingOnlineAccessCard();
    }
}
