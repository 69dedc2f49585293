/*
 * Declares order creation for bills, answering with a trade number and total fee, or an error.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.GenBillsOrderVo;

public interface GenBillsOrderModel {

    void genBillsOrder(GenBillsOrderVo genBillsOrderVo, GenBillsOrderListener genBillsOrderListener);

    interface GenBillsOrderListener {
        void genBillsOrderSuccess(String outTradeNo, String totalFee);
        void genBillsOrderFailure(String error);
    }
}
