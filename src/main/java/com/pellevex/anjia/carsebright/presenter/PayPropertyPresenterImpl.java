/*
 * Wires a PayPropertyView to a new PayPropertyModelImpl and registers itself as that model's
 * CreatePropertyPayListener. The three listener callbacks, for an error code, a success with the
 * payment type and an empty server result, have empty bodies, so none of them updates the view.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.model.PayPropertyModel;
import com.pellevex.anjia.carsebright.model.PayPropertyModelImpl;
import com.pellevex.anjia.carsebright.view.PayPropertyView;
import com.pellevex.anjia.vo.PropertyVo;

public class PayPropertyPresenterImpl implements PayPropertyPresenter, PayPropertyModelImpl.CreatePropertyPayListener {

    private PayPropertyView payPropertyView;
    private PayPropertyModel payPropertyModel;

    public PayPropertyPresenterImpl(PayPropertyView payPropertyView) {
        this.payPropertyView = payPropertyView;
        payPropertyModel = new PayPropertyModelImpl();
    }

    @Override
    public void onErrorMsg(int code) {
    }

    @Override
    public void onSuccessMsg(PropertyVo vo, int payType) {
    }

    @Override
    public void onServerEmptyResult() {
    }
}
