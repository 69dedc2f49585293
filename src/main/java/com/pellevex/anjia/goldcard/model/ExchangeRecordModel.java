/*
 * Contract for fetching the exchange record list asynchronously: the caller supplies an
 * ExchangeVo, and the listener receives either the parsed list or a failure message.
 */
package com.pellevex.anjia.goldcard.model;

import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;
import com.pellevex.anjia.vo.ExchangeVo;

import java.util.List;

public interface ExchangeRecordModel {

    interface GetExchangeRecordListener{
        void getExchangeRecordSuccess(List<ExchangeRecordDto> exchangeRecordDtoList);
        void getExchangeRecordFailure(String message);
    }

    void getExchangeRecord(ExchangeVo exchanngeVo, GetExchangeRecordListener getExchangeRecordListener);
}
