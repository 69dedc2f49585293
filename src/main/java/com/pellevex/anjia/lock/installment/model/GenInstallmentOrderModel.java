/*
 * Declares the request that creates an installment order. The nested listener receives a
 * GenInstallmentOrderDto on success or a message on failure.
 */
package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.lock.installment.dto.GenInstallmentOrderDto;
import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;

public interface GenInstallmentOrderModel {
    //生成分期乐订单
    void genInstallmentOrder(GenInstallmentOrderVo genInstallmentOrderVo, GenInstallmentOrderListener listener);

    interface GenInstallmentOrderListener{
        void genInstallmentOrderSuccess(GenInstallmentOrderDto genInstallmentOrderDto);

        void genInstallmentOrderFailure(String msg);
    }
}
