/*
 * Screen contract for parking space types: receives the parsed rate list, or the error text.
 */
package com.pellevex.anjia.monthlyrent.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;

import java.util.List;

public interface GetCardView extends BaseView {
    void onGetCardSuccess(List<ParkRateDto> parkRateList);

    void onGetCardFailuer(String errorInfo);
}
