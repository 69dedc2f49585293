/*
 * Passes a received-order request to a WashClothesOrderModelImpl that the presenter creates
 * itself, and forwards the outcome to its ReceivedOrderView.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModel;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModelImpl;
import com.pellevex.anjia.washclothes.view.ReceivedOrderView;

public class ReceivedOrderPresenterImpl implements ReceivedOrderPresenter {
    private ReceivedOrderView receivedOrderView;
    private WashClothesOrderModel washClothesOrderModel;

    public ReceivedOrderPresenterImpl(ReceivedOrderView receivedOrderView) {
        this.receivedOrderView = receivedOrderView;
        this.washClothesOrderModel = new WashClothesOrderModelImpl();
    }

    @Override
    public void getReceivedOrder(WashClothesOrderVo washClothesOrderVo) {
        // Success goes to receivedOrderSuccess and failure to receivedOrderFailure, each with the
        // model's message unchanged. The view is called on whatever thread the model uses for its
        // callback.
        washClothesOrderModel.recevivedOrder(washClothesOrderVo, new WashClothesOrderModelImpl.ReceiveOrderListListener() {
            @Override
            public void onReceiveSuccess(String msg) {
                receivedOrderView.receivedOrderSuccess(msg);
            }

            @Override
            public void onReceiveFailure(String msg) {
                receivedOrderView.receivedOrderFailure(msg);
            }
        });
    }
}
