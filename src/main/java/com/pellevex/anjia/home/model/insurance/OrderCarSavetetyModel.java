/*
 * Contract for an order operation that takes a BaseVo and hands its listener either the whole
 * BaseDto reply or a failure message.
 */
package com.pellevex.anjia.home.model.insurance;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface OrderCarSavetetyModel {
    void operatorOrder(BaseVo vo, OnoperatorOrderListener listener);

    public interface OnoperatorOrderListener {
        void operatorOrderSuccess(BaseDto dto);

        void operatorOrderFailuer(String msg);
    }
}
