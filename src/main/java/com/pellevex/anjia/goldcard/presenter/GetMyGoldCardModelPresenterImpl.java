/*
 * Fetches the user's gold card on each call. It shows the view's progress, then asks
 * GetMyGoldCardModelImpl with a new BaseVo. On either callback it reports the card or the error
 * message to the view and then hides progress.
 */
package com.pellevex.anjia.goldcard.presenter;

import com.pellevex.anjia.goldcard.dto.MyGoldCardDto;
import com.pellevex.anjia.goldcard.model.GetMyGoldCardModel;
import com.pellevex.anjia.goldcard.model.GetMyGoldCardModelImpl;
import com.pellevex.anjia.goldcard.view.GetMyGoldCardView;
import com.pellevex.anjia.vo.BaseVo;

public class GetMyGoldCardModelPresenterImpl implements GetMyGoldCardModelPresenter {
    private GetMyGoldCardView getMyGoldCardView;
    private GetMyGoldCardModel getMyGoldCardModel;


    public GetMyGoldCardModelPresenterImpl(GetMyGoldCardView getMyGoldCardView) {
        this.getMyGoldCardView = getMyGoldCardView;
        getMyGoldCardModel = new GetMyGoldCardModelImpl();
    }

    @Override
    public void getMyGoldCard() {
        // Progress is shown before the request, so the hideProgress call in each callback closes
        // it on both success and failure.
        getMyGoldCardView.showProgress();
        BaseVo baseVo = new BaseVo();
        getMyGoldCardModel.getMyGoldCards(baseVo, new GetMyGoldCardModelImpl.GetMyGoldCardListener() {
            @Override
            public void getMyGoldCardSuccess(MyGoldCardDto MyGoldCardDto) {
                getMyGoldCardView.getMyGoldCardSuccess(MyGoldCardDto);
                getMyGoldCardView.hideProgress();
            }

            @Override
            public void getMyGoldCardFailure(String msg) {
                getMyGoldCardView.getMyGoldCardFailure(msg);
                getMyGoldCardView.hideProgress();
            }
        });
    }
}
