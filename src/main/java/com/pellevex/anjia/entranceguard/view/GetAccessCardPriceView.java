/*
 * View contract supplying a community number and a count, both as strings, and receiving a
 * GetAccessCardPriceDto or a failure message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.GetAccessCardPriceDto;

public interface GetAccessCardPriceView extends BaseView {
    String getCommunityNumber();

    String getCount();

    void getAccessCardPriceSuccess(GetAccessCardPriceDto getAccessCardPriceDto);

    void getAccessCardPriceFailure(String msg);
}
