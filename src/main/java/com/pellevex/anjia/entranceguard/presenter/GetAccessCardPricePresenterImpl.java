/*
 * Fetches an access card price for a community and a card count, both read from the view when the
 * request starts. Progress is shown before the model call and hidden in either callback. The price
 * result or failure message goes to the view unchanged.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.GetAccessCardPriceDto;
import com.pellevex.anjia.entranceguard.model.GetAccessCardPriceModel;
import com.pellevex.anjia.entranceguard.model.GetAccessCardPriceModelImpl;
import com.pellevex.anjia.entranceguard.view.GetAccessCardPriceView;

public class GetAccessCardPricePresenterImpl implements GetAccessCardPricePresenter, GetAccessCardPriceModel.GetAccessCardPriceListener {

    private GetAccessCardPriceView mGetAccessCardPriceView;
    private GetAccessCardPriceModel mGetAccessCardPriceModel;

    public GetAccessCardPricePresenterImpl(GetAccessCardPriceView getAccessCardPriceView) {
        mGetAccessCardPriceView = getAccessCardPriceView;
        mGetAccessCardPriceModel = new GetAccessCardPriceModelImpl();
    }

    @Override
    public void getAccessCardPrice() {
        mGetAccessCardPriceView.showProgress();
        // The view values are read once here, so later changes in the view do not affect a request
        // already sent; this presenter receives the reply as listener.
        mGetAccessCardPriceModel.getAccessCardPrice(mGetAccessCardPriceView.getCommunityNumber(),
                mGetAccessCardPriceView.getCount(),this);
    }

    @Override
    public void getAccessCardPriceSuccess(GetAccessCardPriceDto getAccessCardPriceDto) {
        mGetAccessCardPriceView.hideProgress();
        mGetAccessCardPriceView.getAccessCardPriceSuccess(getAccessCardPriceDto);
    }

    @Override
    public void getAccessCardPriceFailure(String msg) {
        mGetAccessCardPriceView.hideProgress();
        mGetAccessCardPriceView.getAccessCardPriceFailure(msg);
    }

}
