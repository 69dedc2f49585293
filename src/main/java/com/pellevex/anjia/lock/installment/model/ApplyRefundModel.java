/*
 * Defines a refund request that answers through a listener, with a serial number on success or
 * with an error message on failure.
 */
package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.lock.installment.vo.ApplyRefundVo;

public interface ApplyRefundModel {

    //申请退款
    void applyRefund(ApplyRefundVo applyRefundVo, ApplyRefundModel.ApplyRefundListener applyRefundListener);

    interface ApplyRefundListener {
        void applyRefundSuccess(String serialNumber);

        void applyRefundFailure(String errMsg);

    }
}
