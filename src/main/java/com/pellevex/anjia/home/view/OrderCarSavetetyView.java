/*
 * Screen contract: supplies version, order number and business number, and receives a BaseDto or a
 * failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BaseDto;

public interface OrderCarSavetetyView extends BaseView {
    String getVersion();
    String getOrderNo();
    Integer getBusinessNum();
    void operatorOrderSuccess(BaseDto dto);
    void operatorOrderFailuer(String msg);
}
