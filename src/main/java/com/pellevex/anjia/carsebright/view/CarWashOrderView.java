/*
 * Screen callbacks that receive either a list of order records or a failure message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyOrderDto;

import java.util.List;

public interface CarWashOrderView extends BaseView{
    void getOrderSuccess(List<MyOrderDto> myOrderItemDtos);
    void getOrderFailure(String failMes);
}
