/*
 * Creates a shop order through the model and maps each of its four outcomes to a view call. The
 * presenter listens to the model itself. Progress is shown when the request starts, and each
 * outcome hides it before updating the view.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.dto.OpenShopPayOrderDto;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModel;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModelImpl;
import com.pellevex.anjia.crowdfunding.view.OpenShopPayOrderView;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;

public class OpenShopPayOrderPresenterImpl implements OpenShopPayOrderPresenter,OpenShopPayOrderModelImpl.OnOpenShopPayOrderListener {
    private OpenShopPayOrderView view;
    private OpenShopPayOrderModel model;
    public OpenShopPayOrderPresenterImpl(OpenShopPayOrderView view){
        this.view = view;
        model = new OpenShopPayOrderModelImpl();
    }
    @Override
    public void createOpenShopPayOrder(OpenShopInformationVo vo) {
        view.showProgress();
        model.createShopPayOrder(vo,this);
    }

    @Override
    public void onCreateShopOrderSuccess(OpenShopPayOrderDto.ExtrDatas ext) {
        view.hideProgress();
        view.handleShopPayOrder(ext);
    }

    @Override
    public void showError(String msg) {
        view.hideProgress();
        view.showMsg(msg);
    }

    /**
     * When an order already exists, the project id supplied by the model is passed on so the view
     * can act on that project.
     */
    @Override
    public void onShopOrderExisted(String projectId) {
        view.hideProgress();
        view.onShopOrderExisted(projectId);
    }

    /**
     * A full shop is reported to the view with no data attached.
     */
    @Override
    public void onShopAlreadyFull() {
        view.hideProgress();
        view.shopFull();
    }
}
