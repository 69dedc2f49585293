/*
 * Declares a price query for a number of access cards. The count is passed as a string, and
 * success delivers the parsed price DTO.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.GetAccessCardPriceDto;

public interface GetAccessCardPriceModel {
    void getAccessCardPrice(String roomNumber, String count, GetAccessCardPriceListener listener);

    interface GetAccessCardPriceListener{
        void getAccessCardPriceSuccess(GetAccessCardPriceDto getAccessCardPriceDto);
        void getAccessCardPriceFailure(String msg);
    }
}
