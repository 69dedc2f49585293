/*
 * Builds a request from the view's gas number, business number and member user name and passes it
 * to the model, registering this presenter as the listener. After progress is hidden, the list of
 * review results or the failure message goes to the view unchanged. No field is checked before
 * sending, and the list is not inspected on success.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.ReqLicenseReviewResultDto;
import com.pellevex.anjia.refuel.model.ReqLicenseReviewResultModel;
import com.pellevex.anjia.refuel.model.ReqLicenseReviewResultModelImpl;
import com.pellevex.anjia.refuel.view.ReqLicenseReviewResultView;
import com.pellevex.anjia.refuel.vo.ReqLicenseReviewResultVo;

import java.util.List;

public class ReqLicenseReviewResultPresenterImpl implements ReqLicenseReviewResultPresenter,ReqLicenseReviewResultModel.ReqLicenseReviewResultListener{
    private ReqLicenseReviewResultView mResultView;
    private ReqLicenseReviewResultModel mResultModel;
    public ReqLicenseReviewResultPresenterImpl(ReqLicenseReviewResultView mResultView){
        this.mResultView = mResultView;
        this.mResultModel = new ReqLicenseReviewResultModelImpl();
    }
    @Override
    public void reqLicenseReviewResult() {
        mResultView.showProgress();
        ReqLicenseReviewResultVo reqLicenseReviewResultVo = new ReqLicenseReviewResultVo(
                mResultView.getGasNum(),
                mResultView.getBusinessNum(),
                mResultView.getMemberUserName()
        );
        // Passing this as the listener means the reply lands in the two callbacks below.
        mResultModel.reqLicenseReviewResult(reqLicenseReviewResultVo,this);
    }

    @Override
    public void reqLicenseReviewResultSuccess(List<ReqLicenseReviewResultDto> reqLicenseReviewResultDtoList) {
        mResultView.hideProgress();
        mResultView.reqLicenseReviewResultSuccess(reqLicenseReviewResultDtoList);
    }

    @Override
    public void reqLicenseReviewResultFailure(String msg) {
        mResultView.hideProgress();
        mResultView.reqLicenseReviewResultFailure(msg);
    }
}
