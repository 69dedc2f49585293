/*
 * Places an access card order from the view's community number, room bound number and pay type,
 * showing progress first. The presenter listens to the model itself. Success hands the order
 * result to the view and failure hands over the message, and both hide progress before doing so.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;
import com.pellevex.anjia.entranceguard.model.OrderAccessCardModel;
import com.pellevex.anjia.entranceguard.model.OrderAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.OrderAccessCardView;
import com.pellevex.anjia.entranceguard.vo.OrderAccessCardVo;

public class OrderAccessCardPresenterImpl implements OrderAccessCardPresenter, OrderAccessCardModel.OrderAccessCardListener {

    private OrderAccessCardView mOrderAccessCardView;
    private OrderAccessCardModel mOrderAccessCardModel;

    public OrderAccessCardPresenterImpl(OrderAccessCardView orderAccessCardView) {
        mOrderAccessCardView = orderAccessCardView;
        mOrderAccessCardModel = new OrderAccessCardModelImpl();
    }

    @Override
    public void orderAccessCard() {
        mOrderAccessCardView.showProgress();
        OrderAccessCardVo orderAccessCardVo = new OrderAccessCardVo(mOrderAccessCardView.getCommunityNumber(), mOrderAccessCardView.getRoomBoundNumber(), mOrderAccessCardView.getPayType());
        mOrderAccessCardModel.orderAccessCard(orderAccessCardVo, this);
    }

    @Override
    public void orderAccessCardSuccess(OrderAccessCardDto orderAccessCardDto) {
        // Progress is hidden before the result callback in both outcomes, so the view's result
        // handler runs with the busy state already cleared.
        mOrderAccessCardView.hideProgress();
        mOrderAccessCardView.orderAccessCardSuccess(orderAccessCardDto);
    }

    @Override
    public void orderAccessCardFailure(String msg) {
        mOrderAccessCardView.hideProgress();
        mOrderAccessCardView.orderAccessCardFailure(msg);
    }

}
