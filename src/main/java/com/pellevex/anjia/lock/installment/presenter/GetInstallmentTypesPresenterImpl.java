/*
 * Fetches installment types for one fixed category and hands the list to the view. The request is
 * always built with the SMART_LOCK string, so callers cannot choose the category. Progress is
 * shown before the model call and hidden after each callback forwards its result.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.dto.GetInstallmentTypesDto;
import com.pellevex.anjia.lock.installment.model.GetInstallmentTypesModel;
import com.pellevex.anjia.lock.installment.model.GetInstallmentTypesModelImpl;
import com.pellevex.anjia.lock.installment.view.GetInstallmentTypesView;
import com.pellevex.anjia.lock.installment.vo.GetInstallmentTypesVo;

import java.util.List;

public class GetInstallmentTypesPresenterImpl implements GetInstallmentTypesPresenter, GetInstallmentTypesModel.GetInstallmentTypesListener {

    private GetInstallmentTypesView mTypesView;
    private GetInstallmentTypesModel mTypesModel;

    public GetInstallmentTypesPresenterImpl(GetInstallmentTypesView typesView) {
        this.mTypesView = typesView;
        this.mTypesModel = new GetInstallmentTypesModelImpl();
    }

    @Override
    public void getInstallmentTypes() {
        mTypesView.showProgress();
        GetInstallmentTypesVo getInstallmentTypesVo = new GetInstallmentTypesVo("SMART_LOCK");
        mTypesModel.getInstallmentTypes(getInstallmentTypesVo, this);
    }

    /**
     * The model's callbacks are named getExchangeRecord…; they carry the type list or the message
     * on to the view's installment-types methods.
     */
    @Override
    public void getExchangeRecordSuccess(List<GetInstallmentTypesDto> getInstallmentTypesDtoList) {
        mTypesView.getInstallmentTypesViewSuccess(getInstallmentTypesDtoList);
        mTypesView.hideProgress();
    }

    @Override
    public void getExchangeRecordFailure(String msg) {
        mTypesView.getInstallmentTypesViewFailure(msg);
        mTypesView.hideProgress();
    }
}
