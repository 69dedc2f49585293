/*
 * Contract for paying from the account wallet, with the outcome reported through a listener
 * callback.
 */
package com.pellevex.anjia.Pay;

import com.pellevex.anjia.vo.BaseVo;

public interface MyPayModel {

    void walletPay(BaseVo baseVo,PayListener payListener);

    interface PayListener{
        void walletPaySuccess(String msg);
        void walletPayFailuer(String msg);
    }
}
