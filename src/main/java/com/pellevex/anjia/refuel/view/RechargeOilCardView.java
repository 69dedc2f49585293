/*
 * Contract in which the implementor supplies the seven values of a recharge request and gets back
 * either a result string or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;

public interface RechargeOilCardView extends BaseView{

    String rechargeOilCardGasNum();

    String rechargeOilCardBusinessNum();

    /**
     * These two amounts are returned as int, the same type RechargeOilCardVo's constructor takes
     * for rechargeAmount and giftAmount.
     */
    int rechargeOilCardRechargeAmount();

    int rechargeOilCardGiftAmount();

    String rechargeOilCardPayType();

    String rechargeOilCardMemberUserName();

    String rechargeOilCardBusinessPayment();

    void getRechargeOilCardSuccess(String s);

    void getRechargeOilCardFailure(String message);

}
