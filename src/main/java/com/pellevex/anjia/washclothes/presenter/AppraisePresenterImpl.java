/*
 * Forwards an appraisal request from one AppraiseView to an AppraiseModel and returns the outcome
 * to the same view. A progress indicator is shown before the request and hidden in whichever
 * callback fires, before the result or failure message is passed on.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.AppraiseVo;
import com.pellevex.anjia.washclothes.model.AppraiseModel;
import com.pellevex.anjia.washclothes.model.AppraiseModelImpl;
import com.pellevex.anjia.washclothes.view.AppraiseView;

public class AppraisePresenterImpl implements AppraisePresenter {
    public AppraiseView appraiseView;
    private AppraiseModel appraiseModel;

    public AppraisePresenterImpl(AppraiseView appraiseView) {
        this.appraiseView = appraiseView;
        this.appraiseModel = new AppraiseModelImpl();
    }

    @Override
    public void getAppraises(AppraiseVo vo) {
        appraiseView.showProgress();
        // The model reports both outcomes as message strings, which are passed to the view
        // unchanged.
        appraiseModel.getAPpraise(vo, new AppraiseModelImpl.GetAppraiseListListener() {
            @Override
            public void getAppraiseSuccess(String msg) {
                appraiseView.hideProgress();
                appraiseView.getAppraiseSucccess(msg);
            }

            @Override
            public void getAppraiseFailure(String msg) {
                appraiseView.hideProgress();
                appraiseView.getAppraiseFailure(msg);
            }
        });
    }
}
