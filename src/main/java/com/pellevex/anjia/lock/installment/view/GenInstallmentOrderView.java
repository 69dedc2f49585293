/*
 * Screen callback for creating an installment order: receives the created order's data on success,
 * or a failure message.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.installment.dto.GenInstallmentOrderDto;

public interface GenInstallmentOrderView extends BaseView{

    void genInstallmentOrderSuccess(GenInstallmentOrderDto dto);
    void genInstallmentOrderFailure(String msg);

}
