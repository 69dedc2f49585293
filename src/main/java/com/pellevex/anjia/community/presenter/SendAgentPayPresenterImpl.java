/*
 * Submits the view's bill numbers and agent user name as an agent-pay request and reports the
 * result. The presenter is its own model listener; progress is shown before the request and hidden
 * before either outcome is reported.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.model.SendAgentPayModel;
import com.pellevex.anjia.community.model.SendAgentPayModelImpl;
import com.pellevex.anjia.community.view.SendAgentPayView;
import com.pellevex.anjia.community.vo.SendAgentPayVo;

public class SendAgentPayPresenterImpl implements SendAgentPayPresenter,
        SendAgentPayModel.SendAgentPayListener {

    private SendAgentPayView mAgentPayView;
    private SendAgentPayModel mAgentPayModel;

    public SendAgentPayPresenterImpl(SendAgentPayView view) {
        this.mAgentPayView = view;
        mAgentPayModel = new SendAgentPayModelImpl();
    }

    @Override
    public void sendAgentPay() {
        mAgentPayView.showProgress();
        // The values are read from the view at call time, after the progress indicator is shown.
        SendAgentPayVo vo = new SendAgentPayVo(mAgentPayView.getBillNos(),
                mAgentPayView.getAgentUserName());
        mAgentPayModel.sendAgentPay(vo, this);
    }

    @Override
    public void sendAgentPaySuccess(String msg) {
        mAgentPayView.hideProgress();
        mAgentPayView.sendAgentPaySuccess(msg);
    }

    @Override
    public void sendAgentPayFailure(String msg) {
        mAgentPayView.hideProgress();
        mAgentPayView.sendAgentPayFailure(msg);
    }
}
