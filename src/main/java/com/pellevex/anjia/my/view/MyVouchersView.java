package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyVouchersDto;

import java.util.List;

/**
 * Supplies the voucher filter (status, fee pay status, voucher type, version) and receives the
 * list loaded so far, or a failure text.
 */
public interface MyVouchersView extends BaseView {
    String getUserName();

    int getStatus();

    int getFeePayStatus();

    int getVouchersType();

    String getVersion();

    void getMyVouchersSuccess(List<MyVouchersDto> list);

    void getMyVouchersFairule(String msg);
}
