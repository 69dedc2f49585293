/*
 * Screen contract: supplies the amount and receives the payment result or a message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface InsurancePayView extends BaseView {
    String getMoney();
    void paySuccess(String result);
    void payFailure(String msg);
}
