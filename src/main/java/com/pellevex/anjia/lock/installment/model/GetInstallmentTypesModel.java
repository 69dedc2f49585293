package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.lock.installment.dto.GetInstallmentTypesDto;
import com.pellevex.anjia.lock.installment.vo.GetInstallmentTypesVo;

import java.util.List;

/**
 * Declares the query for available installment types. The listener receives the parsed list
 * through getExchangeRecordSuccess or a message through getExchangeRecordFailure.
 */
public interface GetInstallmentTypesModel {
    void getInstallmentTypes(GetInstallmentTypesVo getInstallmentTypesVo, GetInstallmentTypesListener listener);

    interface GetInstallmentTypesListener{
        void getExchangeRecordSuccess(List<GetInstallmentTypesDto> getInstallmentTypesVos);
        void getExchangeRecordFailure(String msg);
    }
}
