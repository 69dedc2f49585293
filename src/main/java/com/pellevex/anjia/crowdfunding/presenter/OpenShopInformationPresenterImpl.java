/*
 * Fetches shop information through the model and drives the view's progress indicator, message and
 * result display. The presenter is its own model listener: a request shows progress, and each of
 * the two callbacks hides it.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;
import com.pellevex.anjia.crowdfunding.model.OpenShopInformationModel;
import com.pellevex.anjia.crowdfunding.model.OpenShopInformationModelImpl;
import com.pellevex.anjia.crowdfunding.view.OpenShopInformationView;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;

public class OpenShopInformationPresenterImpl implements OpenShopInformationPresenter,OpenShopInformationModelImpl.OnGetOpenShopInformationListener{
    private OpenShopInformationView view;
    private OpenShopInformationModel model;
    public OpenShopInformationPresenterImpl(OpenShopInformationView view){
        this.view = view;
        model = new OpenShopInformationModelImpl();
    }
    @Override
    public void getOpenShopInformation(OpenShopInformationVo vo) {
        view.showProgress();
        model.getOpenShopInformation(vo,this);
    }

    @Override
    public void showErrorMsg(String msg) {
        // On an error, the message is shown, progress is hidden and the screen is closed, so the
        // page is left rather than shown without shop data.
        view.showMsg(msg);
        view.hideProgress();
        view.finishActivity();
    }

    @Override
    public void onSuccess(OpenShopInformationDto.ExtrDatas extrDatas) {
        view.hideProgress();
        view.onSuccess(extrDatas);
    }
}
