/*
 * Runs the payment-settings request between a view and a model that the presenter creates itself.
 * It shows progress, then passes the type and number to the model, and its callback hides
 * progress. On failure the callback forwards the model's message. On success it reports two
 * completeness flags instead of data from the callback, which carries none. The flags are computed
 * here by checking that every WeChat field and every Alipay field in Constant has text.
 */
package com.pellevex.anjia.Pay.presenter;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.model.PaySettingModel;
import com.pellevex.anjia.Pay.model.PaySettingModelImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.util.StringUtils;

public class PaySettingPresenterImpl implements PaySettingPresenter {

    private PaySettingView view;
    private PaySettingModel model;

    public PaySettingPresenterImpl(PaySettingView view) {
        this.view = view;
        model = new PaySettingModelImpl();
    }

    @Override
    public void getPaySetting(String type, String number) {
        // The view is checked before every use, so a presenter built with a null view still drives
        // the model without touching the UI.
        if (null != view) {
            view.showProgress();
        }
        model.getPaySetting(type, number, new PaySettingModel.GetPaySettingListener() {

            @Override
            public void getPaySettingSuccess() {
                if (null != view) {
                    view.hideProgress();
                    // The Constant fields are read only when success arrives, and each flag is
                    // judged on its own group. For example, an empty API_KEY makes the first flag
                    // false while the Alipay flag still depends only on its four fields.
                    view.getPaySettingSuccess(validateWxConfig(Constant.WxCofig.APP_ID, Constant.WxCofig.MCH_ID, Constant.WxCofig.API_KEY),
                            validateAliConfig(Constant.AlipayConfig.rsaPrivate, Constant.AlipayConfig.rsaPublic, Constant.AlipayConfig.partner, Constant.AlipayConfig.seller));
                }
            }

            @Override
            public void getPaySettingFailure(String msg) {
                if (null != view) {
                    view.hideProgress();
                    view.getPaySettingFailure(msg);
                }
            }
        });
    }

    /**
     * The && chain stops at the first field that fails, so the result is true only when all three
     * pass hasLength.
     */
    private boolean validateWxConfig(String APP_ID, String MCH_ID, String API_KEY) {
        //只要微信支付配置中任一为空则返回false
        return StringUtils.hasLength(APP_ID) && StringUtils.hasLength(MCH_ID) && StringUtils.hasLength(API_KEY);
    }

    private boolean validateAliConfig(String rsaPrivate, String rsaPublic, String partner, String seller) {
        //只要支付宝支付配置中任一为空则返回false
        return StringUtils.hasLength(rsaPrivate) && StringUtils.hasLength(rsaPublic) && StringUtils.hasLength(partner) && StringUtils.hasLength(seller);
    }
}
