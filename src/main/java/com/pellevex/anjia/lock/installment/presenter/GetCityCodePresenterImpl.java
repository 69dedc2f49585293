/*
 * Looks up a city code for a fixed position. Latitude and longitude are captured as strings in the
 * constructor, and every getCityCode call sends that same pair to the model. No progress is shown,
 * and results pass straight to the view.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.model.GetCityCodeModel;
import com.pellevex.anjia.lock.installment.model.GetCityCodeModelImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;

public class GetCityCodePresenterImpl implements GetCityCodePresenter, GetCityCodeModel.GetCityCodeListener {

    private GetCityCodeView mCodeView;
    private GetCityCodeModel mCodeModel;
    private String mLat, mLng;

    public GetCityCodePresenterImpl(GetCityCodeView codeView, String lat, String lng) {
        this.mCodeView = codeView;
        this.mCodeModel = new GetCityCodeModelImpl();
        this.mLat = lat;
        this.mLng = lng;
    }

    @Override
    public void getCityCode() {
        // The listener comes first, then latitude, then longitude, matching the model's parameter
        // order.
        mCodeModel.getCityCode(this, mLat, mLng);
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        mCodeView.getCityCodeSuccess(cityCode);
    }

    @Override
    public void getCityCodeFailure(String cityCode) {
        mCodeView.getCityCodeFailure(cityCode);
    }
}
