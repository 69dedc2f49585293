/*
 * Loads car insurance orders with a query VO built by the caller. Unlike
 * CarInsuranceOrderPresenterImpl it does no paging and keeps no page state, sending whatever the
 * VO holds. It shows progress before the model call and hides it in both callbacks, then forwards
 * the list or error message to the same CarInsuranceOrderView methods the paging presenter uses.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.model.insurance.QueryInsuranceModel;
import com.pellevex.anjia.home.model.insurance.QueryInsuranceModelImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.vo.QueryInsuranceVo;

import java.util.List;

/**
 * 描述：保险Presenter
 */
public class QueryInsurancePresenterImpl implements QueryInsurancePresenter{

    private CarInsuranceOrderView carInsuranceOrderView;
    private QueryInsuranceModel queryInsuranceModel;

    public QueryInsurancePresenterImpl(CarInsuranceOrderView carInsuranceOrderView){
        this.carInsuranceOrderView = carInsuranceOrderView;
        this.queryInsuranceModel = new QueryInsuranceModelImpl();
    }

    @Override
    public void getCarInsuranceOrders(QueryInsuranceVo carInsuranceOrderVo) {
        carInsuranceOrderView.showProgress();
        queryInsuranceModel.getInsuranceOrder(carInsuranceOrderVo, new QueryInsuranceModelImpl.InsuranceOrderListener() {
            @Override
            public void insuranceOrderSuccess(List<CarInsuranceOrderDto> carInsuranceOrderDtos) {
                // Progress is hidden before the view gets the list, on success and on failure
                // alike.
                carInsuranceOrderView.hideProgress();
                carInsuranceOrderView.getCarInsuranceOrderSuccess(carInsuranceOrderDtos);
            }

            @Override
            public void insuranceOrderFailuer(String msg) {
                carInsuranceOrderView.hideProgress();
                carInsuranceOrderView.getCarInsuranceOrderFailure(msg);
            }
        });
    }
}
