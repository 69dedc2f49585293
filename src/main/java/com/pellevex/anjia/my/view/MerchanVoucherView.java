/*
 * Supplies city code, latitude and longitude, and receives the MerchanVoucherDto list, failure
 * text, or a separate network-error signal.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.MerchanVoucherDto;

import java.util.List;

public interface MerchanVoucherView extends BaseView {
    void getMerchanVoucherSuccess(List< MerchanVoucherDto > merchanVouchers);
    void getMerchanVoucherFailure(String msg);
    void getMerchanVoucherNetErr();
    String getCityCode();
    double getLat();
    double getLng();
}
