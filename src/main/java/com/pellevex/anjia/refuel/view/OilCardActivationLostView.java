/*
 * Contract in which the implementor supplies five strings for an oil card request and receives the
 * outcome through one of two callbacks.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;

public interface OilCardActivationLostView extends BaseView{

    /**
     * OilCardActivationLostVo's constructor takes gasNum before businessNum, the reverse of the
     * order declared here; both are String, so swapped arguments still compile.
     */
    String businessNum();

    String gasNum();

    String cardNumber();

    String verificationCode();

    String paymentPassword();

    void getOilCardActivationLostSuccess(String result);

    void getOilCardActivationLostFailure(String message);

}
