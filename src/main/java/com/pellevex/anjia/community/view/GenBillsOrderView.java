/*
 * Supplies bill numbers and pay type for a bill order, then receives the trade number and total
 * fee, or an error.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 生成物业账单订单
 */
public interface GenBillsOrderView extends BaseView {

    /**
     * 账单编号，多个以逗号分隔
     */
    String getBillNos();

    String getPayType();

    void genBillsOrderSuccess(String outTradeNo, String totalFee);

    void genBillsOrderFailure(String msg);
}
