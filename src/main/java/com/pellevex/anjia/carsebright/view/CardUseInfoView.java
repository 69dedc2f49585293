/*
 * Screen callback that receives a list of order records to show.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyOrderDto;

import java.util.List;

public interface CardUseInfoView extends BaseView {
    void setCardUseInfos(List<MyOrderDto> cardUseInfosList);
}
