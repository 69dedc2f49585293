/*
 * Defines how to create a violation order and pay for it from the wallet. Both calls report
 * through one shared listener, which has separate success and failure methods for each.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface SubmitOrderModel {

    void submitOrder(BaseVo baseVo,SubmitOrderListener submitOrderListener);

    void walletPay(BaseVo baseVo,SubmitOrderListener submitOrderListener);

    interface SubmitOrderListener{

        void onsubmitOrderSuccess(BaseDto baseDto);

        void onsubmitOrderFailure(String msg);

         void walletPaySuccess(String msg);
        void walletPayFailuer(String msg);

    }


}
