/*
 * Checks six view values in turn: gas number, business number, recharge amount, pay type, member
 * user name and business payment. It reports a generic failure at the first one that is missing.
 * When all six are present it builds a RechargeOilCardVo, which also carries the gift amount, and
 * hands it to the model with an anonymous listener. Progress is hidden on every path before the
 * view hears the outcome, and a success delivers the recharge order number.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.RechargeOilCardModel;
import com.pellevex.anjia.refuel.model.RechargeOilCardModelImpl;
import com.pellevex.anjia.refuel.view.RechargeOilCardView;
import com.pellevex.anjia.refuel.vo.RechargeOilCardVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

public class RechargeOilCardPresenterImpl implements RechargeOilCardPresenter {

    private RechargeOilCardView rechargeOilCardView;
    private RechargeOilCardModel rechargeOilCardModel;
    public RechargeOilCardPresenterImpl(RechargeOilCardView rechargeOilCardView){
        this.rechargeOilCardView = rechargeOilCardView;
        // The presenter creates and owns its model, and the field is not reassigned after
        // construction.
        this.rechargeOilCardModel = new RechargeOilCardModelImpl();
    }

    @Override
    public void rechargeOilCard() {
        // Progress is shown before validation, so each failure branch below has to hide it itself.
        rechargeOilCardView.showProgress();
        if(!StringUtils.hasLength(rechargeOilCardView.rechargeOilCardGasNum())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }else if(!StringUtils.hasLength(rechargeOilCardView.rechargeOilCardBusinessNum())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }else if(!EmptyUtils.isNotEmpty(rechargeOilCardView.rechargeOilCardRechargeAmount())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }else if(!StringUtils.hasLength(rechargeOilCardView.rechargeOilCardPayType())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }else if(!StringUtils.hasLength(rechargeOilCardView.rechargeOilCardMemberUserName())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }else if(!StringUtils.hasLength(rechargeOilCardView.rechargeOilCardBusinessPayment())){
            rechargeOilCardView.hideProgress();
            rechargeOilCardView.getRechargeOilCardFailure("未获取到相关数据，请稍后再试");
        }
        else {
            // The gift amount is the only value passed on without a check, so it can be empty even
            // when the other six are present.
            RechargeOilCardVo rechargeOilCardVo = new RechargeOilCardVo(
                    rechargeOilCardView.rechargeOilCardGasNum(),
                    rechargeOilCardView.rechargeOilCardBusinessNum(),
                    rechargeOilCardView.rechargeOilCardRechargeAmount(),
                    rechargeOilCardView.rechargeOilCardGiftAmount(),
                    rechargeOilCardView.rechargeOilCardPayType(),
                    rechargeOilCardView.rechargeOilCardMemberUserName(),
                    rechargeOilCardView.rechargeOilCardBusinessPayment()
            );
            // Both callbacks hide progress before forwarding, and a success passes the recharge
            // order number straight to the view.
            rechargeOilCardModel.getRechargeOilCard(rechargeOilCardVo,new RechargeOilCardModelImpl.RechargeOilCardListener() {
                @Override
                public void getRechargeOilCardSuccess(String rechargeOrderNo) {
                    rechargeOilCardView.hideProgress();
                    rechargeOilCardView.getRechargeOilCardSuccess(rechargeOrderNo);
                }

                @Override
                public void getRechargeOilCardFailure(String msg) {
                    rechargeOilCardView.hideProgress();
                    rechargeOilCardView.getRechargeOilCardFailure(msg);
                }
            });
        }
    }
}
