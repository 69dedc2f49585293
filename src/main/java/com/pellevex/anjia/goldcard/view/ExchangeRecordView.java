/*
 * Callback contract for loading exchange records: an implementer receives either the list of
 * records or an error message.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;

import java.util.List;

public interface ExchangeRecordView extends BaseView{
    public void getExchangeRecordSuccess(List<ExchangeRecordDto> exchangeRecordDtos);

    public void getExchangeRecordFailure(String errorMessage);

}
