/*
 * Connects a brake view to its model callbacks: each request shows a progress message on the view,
 * and every model callback first dismisses that message, with failures also passed to the view's
 * Fail together with a code.
 */
package com.pellevex.anjia.home.presenter.brake;

import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.home.model.brake.OpenBrakeModel;
import com.pellevex.anjia.home.model.brake.OpenBrakeModelImpl;
import com.pellevex.anjia.home.view.OpenBrakeView;

public class OpenBrakePresenterImpl implements OpenBrakePresenter,OpenBrakeModelImpl.OnOpenBrakeListener {
    private OpenBrakeModel mOpenBrakeModel;
    private OpenBrakeView mOpenBrakeView;

    public OpenBrakePresenterImpl(OpenBrakeView v) {
        // The model is created here, so the presenter owns it; only the view is supplied by the
        // caller.
        mOpenBrakeModel = new OpenBrakeModelImpl();
        mOpenBrakeView = v;
    }

    @Override
    public void OpenBrake() {
        mOpenBrakeView.showProgress("开闸中...");
    }

    @Override
    public void CloseBrake() {
        mOpenBrakeView.showProgress("锁闸中...");
    }

    @Override
    public void onSuccess(OpenBrakeDto openBrakeDto) {
        mOpenBrakeView.dismissProgress();
    }

    @Override
    public void onFailure(String msg, int code,Throwable e) {
        mOpenBrakeView.dismissProgress();
        mOpenBrakeView.Fail(msg,code);
    }

    @Override
    public void onLockSuccess() {
        mOpenBrakeView.dismissProgress();
    }

    @Override
    public void onLockFail(String msg) {
        mOpenBrakeView.dismissProgress();
        // A lock failure carries no code of its own, so the fixed value 10006 is passed to Fail.
        mOpenBrakeView.Fail(msg,10006);
    }
}
