/*
 * Callback contract for fetching gold card transfers, delivering either a list of transfer records
 * or an error message text.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.goldcard.dto.GoldCardTransfersDto;

import java.util.List;

public interface GetGoldCardTransfersView extends BaseView{
    public void getGoldCardTransSuccess(List<GoldCardTransfersDto> giftGoldCardRecordDtos);

    public void getGoldCardTransFailure(String errorMessage);
}
