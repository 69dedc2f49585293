/*
 * Connects a CanOrderView to a new CanOrderModelImpl. canOrder shows progress, builds a CanOrderVo
 * from the view's package id and the fixed string "1.0", and passes it to the model with a
 * listener. The listener forwards the success or failure text to the view and then hides progress,
 * so both outcomes end with hideProgress.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.model.CanOrderModel;
import com.pellevex.anjia.carsebright.model.CanOrderModelImpl;
import com.pellevex.anjia.carsebright.view.CanOrderView;
import com.pellevex.anjia.carsebright.vo.CanOrderVo;

public class CanOrderPresenterImpl implements CanOrderPresenter {

    private CanOrderView canOrderView;
    private CanOrderModel canOrderModel;

    public CanOrderPresenterImpl(CanOrderView chooseCardVolumeView) {
        canOrderView = chooseCardVolumeView;
        canOrderModel = new CanOrderModelImpl();
    }

    @Override
    public void canOrder() {
        canOrderView.showProgress();
        // The package id is read from the view at call time, so each call sends the view's current
        // value.
        CanOrderVo canOrderVo = new CanOrderVo(canOrderView.packageId(), "1.0");
        canOrderModel.CanOrders(canOrderVo, new CanOrderModelImpl.GetCanOrderListListener() {
            @Override
            public void success(String result) {
                canOrderView.success(result);
                canOrderView.hideProgress();
            }

            @Override
            public void failure(String failure) {
                canOrderView.failure(failure);
                canOrderView.hideProgress();
            }
        });
    }
}
