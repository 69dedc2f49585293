/*
 * Screen contract for renewal records: receives the server's total count with all rows loaded so
 * far, or a message.
 */
package com.pellevex.anjia.monthlyrent.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.monthlyrent.dto.MonthlyRentDto;

import java.util.List;

public interface RenewalRecordView extends BaseView {
    void getMonthlyRecordSuccess(int totalNum,List<MonthlyRentDto> dtoList);

    void getMonthlyRecordFailure(String errorInfo);
}
