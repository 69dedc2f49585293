/*
 * Requests online access card data for the room number the view reports and forwards the resulting
 * OnlineCardAllDto or failure message straight to the view, acting as the model's listener.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;
import com.pellevex.anjia.entranceguard.model.ReqOnlineAccessCardModel;
import com.pellevex.anjia.entranceguard.model.ReqOnlineAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.ReqOnlineAccessCardView;

public class ReqOnlineAccessCardPresenterImpl implements ReqOnlineAccessCardPresenter,ReqOnlineAccessCardModel.OnReqOnlineAccessCardListener {
    private ReqOnlineAccessCardView cardView;
    private final ReqOnlineAccessCardModel model;
    public  ReqOnlineAccessCardPresenterImpl(ReqOnlineAccessCardView cardView){
        this.cardView = cardView;
        model = new ReqOnlineAccessCardModelImpl();
    }

    @Override
    public void reqOnlineAccessCard() {
        // The room number is read from the view at call time, so it must be set before
        // reqOnlineAccessCard runs.
        model.reqOnlineAccessCard(cardView.getRoomNumber(),this);
    }

    @Override
    public void reqOnlineAccessCardSuccess(OnlineCardAllDto dto) {
        cardView.reqOnlineAccessCardSuccess(dto);
    }

    @Override
    public void reqOnlineAccessCardFailure(String msg) {
        cardView.reqOnlineAccessCardFailure(msg);
    }
}
