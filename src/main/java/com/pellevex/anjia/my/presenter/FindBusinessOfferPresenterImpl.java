/*
 * Passes a business number and consumption amount to the model and routes the resulting offer
 * object, or the failure message, to the view.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.BusinessOfferDto;
import com.pellevex.anjia.my.model.FindBusinessOfferModel;
import com.pellevex.anjia.my.model.FindBusinessOfferModelImpl;
import com.pellevex.anjia.my.view.FindBusinessOfferView;

public class FindBusinessOfferPresenterImpl implements FindBusinessOfferPresenter{

    private FindBusinessOfferView findView;
    private FindBusinessOfferModel model;

    public FindBusinessOfferPresenterImpl(FindBusinessOfferView findView) {
        this.findView = findView;
        model = new FindBusinessOfferModelImpl();
    }

    @Override
    public void viewOffers(String businessNum, String consumptionAmount) {
        // No progress indicator is shown or hidden here and the arguments reach the model
        // unchecked, so the caller owns the loading state and input validity.
        model.viewOffers(businessNum, consumptionAmount, new FindBusinessOfferModel.ViewOffersListener() {
            @Override
            public void viewOffersSuccess(BusinessOfferDto dto) {
                findView.viewOffersSuccess(dto);
            }

            @Override
            public void viewOffersFailure(String msg) {
                findView.viewOffersFailure(msg);
            }
        });
    }

}
