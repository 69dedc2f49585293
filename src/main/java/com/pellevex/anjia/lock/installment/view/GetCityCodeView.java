/*
 * Callbacks for a city code lookup; does not extend BaseView.
 */
package com.pellevex.anjia.lock.installment.view;

public interface GetCityCodeView {

    void getCityCodeSuccess(String cityNo);
    void getCityCodeFailure(String msg);
}
