/*
 * Contract a screen implements so that address-editing logic can read the form fields and report
 * that an update was saved.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface AddAddressView extends BaseView{
    String getConsignee();

    String getAreaId();

    String getPhone();

    void setAreaCode(String code);

    String getAddress();

    boolean getDefault();

    String getAddressId();

    void updateSuccess();
}
