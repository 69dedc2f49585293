/*
 * Loads recharge configuration for the view. It shows progress, checks that the view supplies a
 * gas number, business number and recharge type, and only then sends a ReqRechargeConfVo to the
 * model. The model answers through an anonymous listener that forwards to the view either the
 * configuration DTO with its list of entries or an error message.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.RechargeConfListBean;
import com.pellevex.anjia.refuel.dto.ReqRechargeConfDto;
import com.pellevex.anjia.refuel.model.ReqRechargeConfModel;
import com.pellevex.anjia.refuel.model.ReqRechargeConfModelImpl;
import com.pellevex.anjia.refuel.view.ReqRechargeConfView;
import com.pellevex.anjia.refuel.vo.ReqRechargeConfVo;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class ReqRechargeConfPresenterImpl implements ReqRechargeConfPresenter {

    private ReqRechargeConfView rechargeConfView;

    private ReqRechargeConfModel rechargeConfModel;

    public ReqRechargeConfPresenterImpl(ReqRechargeConfView rechargeConfView) {
        this.rechargeConfView = rechargeConfView;
        rechargeConfModel = new ReqRechargeConfModelImpl();
    }

    @Override
    public void getReqRechargeConf() {
        rechargeConfView.showProgress();
        // Checks run in order: gas number, business number, then recharge type. The first one that
        // StringUtils.hasLength rejects hides progress and reports the same retry-later message,
        // and no request reaches the model.
        if (!StringUtils.hasLength(rechargeConfView.reqRechargeGasNum())) {
            rechargeConfView.hideProgress();
            rechargeConfView.getReqRechargeConfFailure("未获取到相关数据，请稍后再试");
        } else if (!StringUtils.hasLength(rechargeConfView.reqRechargeBusinessNum())) {
            rechargeConfView.hideProgress();
            rechargeConfView.getReqRechargeConfFailure("未获取到相关数据，请稍后再试");
        } else if (!StringUtils.hasLength(rechargeConfView.reqRechargeType())) {
            rechargeConfView.hideProgress();
            rechargeConfView.getReqRechargeConfFailure("未获取到相关数据，请稍后再试");
        } else {
            // The view getters are called again here, so the request holds whatever the view
            // returns at this moment.
            ReqRechargeConfVo rechargeConfVo = new ReqRechargeConfVo(rechargeConfView.reqRechargeGasNum(),
                    rechargeConfView.reqRechargeBusinessNum(), rechargeConfView.reqRechargeType());
            // Both listener methods hide progress before forwarding the result. Once the model
            // calls back, the indicator shown above is cleared on success and on failure alike.
            rechargeConfModel.getReqRechargeConf(rechargeConfVo, new ReqRechargeConfModelImpl.ReqRechargeConfListener() {
                @Override
                public void getReqRechargeConfSuccess(ReqRechargeConfDto reqRechargeConfDto, List<RechargeConfListBean> list) {
                    rechargeConfView.hideProgress();
                    rechargeConfView.getReqRechargeConfSuccess(reqRechargeConfDto, list);
                }

                @Override
                public void getReqRechargeConfFailure(String msg) {
                    rechargeConfView.hideProgress();
                    rechargeConfView.getReqRechargeConfFailure(msg);
                }
            });
        }
    }

}
