/*
 * Presenter that reads the order query fields from its view, asks the model for the member's
 * unpaid orders and forwards the outcome back. It registers itself as the model's listener. Each
 * of its three callbacks ends the progress indicator that getMemberWaitForPaidOrder started, then
 * passes on the data or the failure text.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.contract.GetMemberWaitForPaidOrderContract;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.refuel.model.GetMemberWaitForPaidOrderModel;
import com.pellevex.anjia.refuel.vo.GetMemberWaitForPaidOrderVo;

import java.util.List;

public class GetMemberWaitForPaidOrderPresenter implements GetMemberWaitForPaidOrderContract.Presenter,
        GetMemberWaitForPaidOrderModel.GetMemberWaitForPaidOrderListener {

    private GetMemberWaitForPaidOrderContract.View mView;
    private GetMemberWaitForPaidOrderContract.Model mModel;

    public GetMemberWaitForPaidOrderPresenter(GetMemberWaitForPaidOrderContract.View view) {
        mView = view;
        mModel = new GetMemberWaitForPaidOrderModel();
    }

    @Override
    public void getMemberWaitForPaidOrder() {
        // Progress is shown first, and each of the three callbacks below hides it again.
        mView.showProgress();
        // The view's version goes inside the vo and is also passed to the model as a separate
        // argument.
        mModel.getMemberWaitForPaidOrder(new GetMemberWaitForPaidOrderVo(
                mView.getGasNum(),
                mView.getBusinessNum(),
                mView.getGasOrderNo(),
                mView.getLicensePlateNumber(),
                mView.getVersion()), this, mView.getVersion());
    }

    @Override
    public void getMemberWaitForPaidOrderSuccess(GetMemberWaitForPaidOrderDto waitForPaidOrderDto) {
        mView.hideProgress();
        mView.getMemberWaitForPaidOrderSuccess(waitForPaidOrderDto);
    }

    @Override
    public void getNoPayOrderSuccess(List<GasOrderList> noPayOrders) {
        mView.hideProgress();
        mView.getNoPayOrderSuccess(noPayOrders);
    }

    @Override
    public void getMemberWaitForPaidOrderFailure(String failureInfo) {
        mView.hideProgress();
        mView.getMemberWaitForPaidOrderFailure(failureInfo);
    }
}
