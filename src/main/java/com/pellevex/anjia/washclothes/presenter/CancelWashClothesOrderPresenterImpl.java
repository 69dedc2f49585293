/*
 * Sends a cancellation request from one CancelWashClothesOrderView through a WashClothesOrderModel
 * and relays the model's success or failure message straight back to that view. Unlike the
 * appraisal presenter, this one shows no progress indicator, so the view must handle any waiting
 * state itself.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModel;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModelImpl;
import com.pellevex.anjia.washclothes.view.CancelWashClothesOrderView;

public class CancelWashClothesOrderPresenterImpl implements CancelWashClothesOrderPresenter {
    public WashClothesOrderModel washClothesOrderModel;
    private CancelWashClothesOrderView cancelWashClothesOrderView;

    public CancelWashClothesOrderPresenterImpl(CancelWashClothesOrderView cancelWashClothesOrderView) {
        this.cancelWashClothesOrderView = cancelWashClothesOrderView;
        this.washClothesOrderModel = new WashClothesOrderModelImpl();
    }

    @Override
    public void cancelWashClothesOrder(WashClothesOrderVo vo) {
        // The vo is passed to the model as given; the presenter neither checks it nor keeps it.
        washClothesOrderModel.cancelWashClothesOrder(vo, new WashClothesOrderModelImpl.CancelOrderListListener() {
            @Override
            public void onCancelSuccess(String msg) {
                cancelWashClothesOrderView.cancelSuccess(msg);
            }

            @Override
            public void onCancelFailure(String msg) {
                cancelWashClothesOrderView.cancelFailure(msg);
            }
        });
    }
}
