/*
 * Screen callbacks for loading installment plan types: a list of type records on success, a
 * message on failure.
 */
package com.pellevex.anjia.lock.installment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.installment.dto.GetInstallmentTypesDto;

import java.util.List;

public interface GetInstallmentTypesView extends BaseView{

    void getInstallmentTypesViewSuccess(List<GetInstallmentTypesDto> dtos);
    void getInstallmentTypesViewFailure(String msg);

}
