/*
 * Screen contract for a payment result: supplies the trade number and receives the result or error
 * text.
 */
package com.pellevex.anjia.monthlyrent.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.monthlyrent.dto.PaySuccessDto;

public interface PaySuccessResultView extends BaseView {
    String getOutTradeNo();

    void onPaySuccessResultOk(PaySuccessDto paySuccessDto);

    void onPaySuccessResultNo(String errorInfo);
}
