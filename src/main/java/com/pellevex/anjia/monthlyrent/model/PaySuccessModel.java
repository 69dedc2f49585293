/*
 * Declares the lookup of a payment result by its out-trade number, which reports either the raw
 * response or an error message.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface PaySuccessModel {

    void getPaySuccessResult(BaseVo baseVo,String outTradeNo,GetPaySuccessResultListener getPaySuccessResultListener);

    interface GetPaySuccessResultListener{
        void getPaySuccessResultOK(BaseDto baseDto);

        void getPaySuccessResultNo(String errorMsg);
    }
}
