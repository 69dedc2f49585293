/*
 * View contract supplying community number, room bound number and pay type to order an access
 * card, receiving an OrderAccessCardDto or a message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;

public interface  OrderAccessCardView extends BaseView{
    String getCommunityNumber();

    String getRoomBoundNumber();

    String getPayType();

    void orderAccessCardSuccess(OrderAccessCardDto accessCardDto);

    void orderAccessCardFailure(String msg);
}
