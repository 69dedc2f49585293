/*
 * Submits an insurance application for an InsuranceView. The caller's InsuranceVo goes to
 * InsuranceModel unchanged. On success, the model's order number and price pass straight to the
 * view; on failure, only the message does. No progress indicator is shown and no state is kept
 * between calls, so repeated calls send independent requests.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.home.model.insurance.InsuranceModel;
import com.pellevex.anjia.home.model.insurance.InsuranceModelImpl;
import com.pellevex.anjia.home.view.InsuranceView;
import com.pellevex.anjia.vo.InsuranceVo;

/**
 * 描述：保险Presenter
 */

public class InsurancePresenterImpl implements InsurancePresenter{

    private InsuranceView view;

    private InsuranceModel model;

    public InsurancePresenterImpl(InsuranceView view) {
        this.view = view;
        this.model = new InsuranceModelImpl();
    }

    @Override
    public void reqApplication(InsuranceVo insuranceVo) {
        // The success callback passes orderNo and orderPrice to the view in the same order the
        // model supplies them.
        model.reqApplication(insuranceVo, new InsuranceModel.ReqApplicationListener() {
            @Override
            public void reqApplicationSuccess(String orderNo, String orderPrice) {
                view.addInsuranceSuccess(orderNo, orderPrice);
            }

            @Override
            public void reqApplicationFailure(String msg) {
                view.addInsuranceFailure(msg);
            }
        });
    }
}
