/*
 * Lock installment fetch callbacks: a raw response string plus apply id, or a failure message.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;

public interface GetLockInstallmentView extends BaseView{

    void getLockInstallmentSuccess(String response, int applyId);
    void getLockInstallmentFailure(String msg);
}
