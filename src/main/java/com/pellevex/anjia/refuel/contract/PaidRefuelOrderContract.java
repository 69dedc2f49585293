/*
 * Defines the contract for paying a refuel order: the View exposes every payment input, from pump
 * and oil details to amounts, pay type and payment password, and the Model reports back through a
 * listener.
 */
package com.pellevex.anjia.refuel.contract;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.model.PaidRefielOrderModel;
import com.pellevex.anjia.vo.BaseVo;

public interface PaidRefuelOrderContract {
    interface View extends BaseView {
        String getBusinessNum();

        String getGasNum();

        String getLicensePlateNumber();
                     //车牌号码

        int getGunNum();                //枪号

        String getTubingNum();          //枪号编号

        long getOrderAmount();          //实交金额

        long getDiscountsAmount();      //优惠金额

        String getPayType();            //支付方式

        String getPaymentPassword();         //支付密码

        String getMemberUserName();

        int getOilType();

        int getOilQuantity();

        long getOilPrice();

        String getGasOrderNo();             //子订单号


        void paidRefuelOrderSuccess(String orderNo,String orderTime);

        /**
         * Besides the message, this failure callback gives the View a numeric code, which the
         * other failure callbacks in these contracts lack.
         */
        void paidRefuelOrderFailure(int code, String message);
    }

    interface Presenter {
        void PaidRefuelOrder();
    }

    interface Model {
        void PaidRefuelOrder(BaseVo baseVo, PaidRefielOrderModel.PaidRefuelOrderListener paidRefuelOrderListener);

    }

}
