/*
 * Declares card ordering: the call takes an OrderAccessCardVo, and the listener receives either a
 * parsed OrderAccessCardDto or a failure message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;
import com.pellevex.anjia.entranceguard.vo.OrderAccessCardVo;

public interface OrderAccessCardModel {
    void orderAccessCard(OrderAccessCardVo orderAccessCardVo, OrderAccessCardListener orderAccessCardListener);
    interface OrderAccessCardListener{
        void orderAccessCardFailure(String message);
        void orderAccessCardSuccess(OrderAccessCardDto orderAccessCardDto);
    }
}
