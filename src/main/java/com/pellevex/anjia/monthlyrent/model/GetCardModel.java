/*
 * Declares the request for monthly-rent plate records and the listener that receives either the
 * whole parsed response or an error message.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface GetCardModel {

    void getCards(BaseVo carVo,GetCardListener getCoponsListener);

    interface GetCardListener{
        void onGetCardSuccess(BaseDto result);
        void onGetCardFailuer(String errorMsg);
    }
}
