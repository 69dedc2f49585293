/*
 * Validates an order number and a total fee, then asks the wallet model to deduct the amount and
 * reports the outcome to the pay view.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.model.EWalletPayModel;
import com.pellevex.anjia.illegal.model.EWalletPayModelImpl;
import com.pellevex.anjia.illegal.view.EWalletPayView;
import com.pellevex.anjia.util.StringUtils;

public class EWalletPayPresenterImpl implements EWalletPayPresenter {


    private EWalletPayModel model;
    private EWalletPayView payView;

    public EWalletPayPresenterImpl(EWalletPayView payView){
        this.payView = payView;
        model = new EWalletPayModelImpl();

    }

    @Override
    public void deductMoney(String orderNo, String totalFee) {
        // Validation runs before showProgress, so a rejected call never shows the progress
        // indicator and needs no hideProgress.
        if (!StringUtils.hasLength(orderNo) || !StringUtils.hasLength(totalFee)){
            payView.showMsg("支付信息不完整,无法完成支付");
            return;
        }
        payView.showProgress();
        model.deductMoney(orderNo, totalFee, new EWalletPayModel.DeductMoneyListener() {
            @Override
            public void deductMoneySuccess() {
                payView.hideProgress();
                payView.deductMoneySuccess();
            }

            @Override
            public void deductMoneyFailure(String msg) {
                // Failures reach the view through the general showMsg channel with the model's
                // text; only success has its own view callback.
                payView.hideProgress();
                payView.showMsg(msg);
            }
        });
    }
}
