/*
 * Requests devolution codes through the model with an empty base request. The returned message
 * string, on success or failure, goes straight to the view, and progress shows while the call
 * runs.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.DevolutionCodeModel;
import com.pellevex.anjia.my.model.DevolutionCodeModelImpl;
import com.pellevex.anjia.my.view.DevolutionCodeView;
import com.pellevex.anjia.vo.BaseVo;

public class DevolutionCodePresenterImpl implements DevolutionCodePresenter {

    private DevolutionCodeView devolutionCodeView;
    private DevolutionCodeModel devolutionCodeModel;

    public DevolutionCodePresenterImpl(DevolutionCodeView devolutionCodeView) {
        this.devolutionCodeView = devolutionCodeView;
        this.devolutionCodeModel = new DevolutionCodeModelImpl();
    }

    @Override
    public void getDevolutionCodes() {
        devolutionCodeView.showProgress();
        // A fresh BaseVo carries no input from the view, so the request depends only on what the
        // base object holds by itself; both callbacks hide progress first.
        devolutionCodeModel.getDevolutionCode(new BaseVo(), new DevolutionCodeModelImpl.DevolutionCodeListListener() {
            @Override
            public void getDevolutionCodeSuccess(String msg) {
                devolutionCodeView.hideProgress();
                devolutionCodeView.getDevolutionCodeSuccess(msg);
            }

            @Override
            public void getDevolutionCodeFailure(String msg) {
                devolutionCodeView.hideProgress();
                devolutionCodeView.getDevolutionCodeFailure(msg);
            }
        });
    }
}
