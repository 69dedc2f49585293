/*
 * Declares one action that creates an installment order from a prepared value object.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;

public interface GenInstallmentOrderPresenter {
    void genInstallmentOrder(GenInstallmentOrderVo orderVo);
}
