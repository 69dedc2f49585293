/*
 * Screen callbacks for listing the user's lock installments: a list of records on success, or a
 * failure message.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;

import java.util.List;

public interface GetMyLockInstallmentView extends BaseView{

    void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> dtos);
    void getMyLockInstallmentFailure(String msg);
}
