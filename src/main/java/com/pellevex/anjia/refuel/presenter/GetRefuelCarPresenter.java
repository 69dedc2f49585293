/*
 * Presenter that builds a GetRefuelCarVo from the view's gas number, business number and member
 * user name. It asks GetRefuelCarModelImpl for the member's cars and hands the list or the failure
 * message straight back to the view. No progress indicator is shown.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.contract.GetRefuelCarContract;
import com.pellevex.anjia.refuel.dto.GetRefuelCarDto;
import com.pellevex.anjia.refuel.model.GetRefuelCarModelImpl;
import com.pellevex.anjia.refuel.vo.GetRefuelCarVo;

import java.util.List;

public class GetRefuelCarPresenter implements GetRefuelCarContract.Presenter,
        GetRefuelCarModelImpl.GetRefuelCarListener {

    private GetRefuelCarContract.View mView;
    private GetRefuelCarContract.Model mModel;

    public GetRefuelCarPresenter(GetRefuelCarContract.View view) {
        mView = view;
        mModel = new GetRefuelCarModelImpl();
    }

    @Override
    public void getRefuelCar() {
        // The presenter passes itself as the callback, so the model's answer comes back through
        // the two methods below.
        mModel.getRefuelCar(new GetRefuelCarVo(
                mView.getGasNum(),
                mView.getBusinessNum(),
                mView.getMemberUserName()
        ), this);
    }

    @Override
    public void getRefuelCarSuccess(List<GetRefuelCarDto> refuelCarDtos) {
        mView.getRefuelCarSuccess(refuelCarDtos);
    }

    @Override
    public void getRefuelCarFailure(String failureMessage) {
        mView.getRefuelCarFailure(failureMessage);
    }
}
