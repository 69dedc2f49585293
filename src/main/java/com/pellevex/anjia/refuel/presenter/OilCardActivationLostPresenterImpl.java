/*
 * Reads five values from the view (gasNum, businessNum, cardNumber, verificationCode,
 * paymentPassword) and stops at the first one that has no length. When all five are present it
 * packs them into an OilCardActivationLostVo and hands that to the model with an anonymous
 * listener. Progress is shown at the start. Every exit path, whether a failed check or either
 * model callback, hides progress before reporting success or failure to the view.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.OilCardActivationLostModel;
import com.pellevex.anjia.refuel.model.OilCardActivationLostModelImpl;
import com.pellevex.anjia.refuel.view.OilCardActivationLostView;
import com.pellevex.anjia.refuel.vo.OilCardActivationLostVo;
import com.pellevex.anjia.util.StringUtils;

public class OilCardActivationLostPresenterImpl implements OilCardActivationLostPresenter{

    private OilCardActivationLostView oilCardActivationLostView;
    private OilCardActivationLostModel oilCardActivationLostModel;
    /**
     * The model is built here rather than passed in, so each presenter owns its own
     * OilCardActivationLostModelImpl.
     */
    public OilCardActivationLostPresenterImpl(OilCardActivationLostView oilCardActivationLostView){
        this.oilCardActivationLostView = oilCardActivationLostView;
        this.oilCardActivationLostModel = new OilCardActivationLostModelImpl();
    }

    @Override
    public void getOilCardActivationLost() {
        oilCardActivationLostView.showProgress();
        // The checks run in field order, and the first missing value ends the call. All five
        // branches report the same generic message, so the view cannot tell which field was empty.
        if(!StringUtils.hasLength(oilCardActivationLostView.gasNum())){
            oilCardActivationLostView.hideProgress();
            oilCardActivationLostView.getOilCardActivationLostFailure("操作失败，请稍后再试");
        }else if(!StringUtils.hasLength(oilCardActivationLostView.businessNum())){
            oilCardActivationLostView.hideProgress();
            oilCardActivationLostView.getOilCardActivationLostFailure("操作失败，请稍后再试");
        }else if(!StringUtils.hasLength(oilCardActivationLostView.cardNumber())){
            oilCardActivationLostView.hideProgress();
            oilCardActivationLostView.getOilCardActivationLostFailure("操作失败，请稍后再试");
        }else if(!StringUtils.hasLength(oilCardActivationLostView.verificationCode())){
            oilCardActivationLostView.hideProgress();
            oilCardActivationLostView.getOilCardActivationLostFailure("操作失败，请稍后再试");
        }else if(!StringUtils.hasLength(oilCardActivationLostView.paymentPassword())){
            oilCardActivationLostView.hideProgress();
            oilCardActivationLostView.getOilCardActivationLostFailure("操作失败，请稍后再试");
        }
        else {
            // Reached only when all five values have length; the view getters are read a second
            // time here to fill the value object.
            OilCardActivationLostVo oilCardActivationLostVo = new OilCardActivationLostVo(
                    oilCardActivationLostView.gasNum(),
                    oilCardActivationLostView.businessNum(),
                    oilCardActivationLostView.cardNumber(),
                    oilCardActivationLostView.verificationCode(),
                    oilCardActivationLostView.paymentPassword()
            );
            oilCardActivationLostModel.OilCardActivationLost(oilCardActivationLostVo,
                    new OilCardActivationLostModelImpl.OilCardActivationLostListener() {
                        @Override
                        public void getOilCardActivationLostSuccess(String resultMsg) {
                            oilCardActivationLostView.hideProgress();
                            oilCardActivationLostView.getOilCardActivationLostSuccess(resultMsg);
                        }

                        @Override
                        public void getOilCardActivationLostFailure(String msg) {
                            oilCardActivationLostView.hideProgress();
                            oilCardActivationLostView.getOilCardActivationLostFailure(msg);
                        }
                    });
        }
    }
}
