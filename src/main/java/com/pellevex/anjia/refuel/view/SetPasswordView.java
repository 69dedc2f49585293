/*
 * Contract in which the implementor supplies the seven strings SetPwdVo holds, including a set
 * type and a random code, and receives either a result string or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;

public interface SetPasswordView extends BaseView{

    String getGasNum();

    String getBusinessNum();

    String getPaymentPassword();

    String getFingerprintPassword();

    String getFreePaymentQuota();

    String getSetType();

    String getRandomCode();

    void onSetPwdSuccess(String str);

    void onSetPwdFailuer(String message);

}
