/*
 * Receives a loaded list of laundry orders, or a failure message when loading them did not
 * succeed.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.WashClothesOrderDto;

import java.util.List;

public interface WashClothesOrderView extends BaseView{
    void getWashOrderSuccess(List<WashClothesOrderDto> orderList);

    void getWashOrderFailure(String msg);


}
