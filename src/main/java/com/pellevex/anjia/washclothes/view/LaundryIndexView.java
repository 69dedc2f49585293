/*
 * Contract for the laundry ordering screen: it supplies the remark, address and selected time for
 * a new order, and receives the business type, address lookup results, dialog messages and
 * order-creation success.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;

public interface LaundryIndexView extends BaseView{
    void getBusiness(String businessType);
    void getAddressSuccess(AddressInfoDto addressInfoDto);
    void getAddressFailure();
    void showDialog(String msg);
    String getRemark();
    AddressInfoDto getAddress();
    String selectTime();

    void makeLaundryOrderSuccess();
}
