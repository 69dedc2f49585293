/*
 * Lets payment logic read the amount to pay and report a successful payment.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface LaundryPayView extends BaseView{
    void paySuccess();
    String getMoney();
}
