/*
 * Contract a refund screen implements: it supplies order number, install status, contact, amount
 * and reason, then receives the outcome message.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;

public interface ApplyRefundView extends BaseView{

    String getOrderNo();
    /*
    是否已装
     */
    String getInstalled();

    String getContactName();

    String getContactPhone();

    String getRefundAmount();

    String getReason();

    void applyRefundSuccess(String msg);

    void applyRefundFailure(String msg);
}
