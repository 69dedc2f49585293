/*
 * Contract in which the implementor supplies UnbindLicenseVo's five strings, in the same order as
 * that class's constructor, and receives either a result or an error message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;

public interface UnbindLicenseView extends BaseView{

    String getLicensePlateNumber();

    String getGasNum();

    String getBusinessNum();

    String getVerificationCode();

    String getPaymentPassword();

    void unbindLicenseSuccess(String result);

    void unbindLicenseFailure(String errorMessage);

}
