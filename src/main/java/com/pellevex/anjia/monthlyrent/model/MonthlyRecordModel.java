/*
 * Declares the paged query for monthly-rent recharge records, answered through
 * getMonthlyRecordListListener.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.pellevex.anjia.monthlyrent.vo.MonthlyRecordVo;

/**
 * Description: 获取月租车充值记录接口
 */

public interface MonthlyRecordModel {
    void getMonthlyRecord(MonthlyRecordVo monthlyRecordVo,MonthlyRecordModelImpl.getMonthlyRecordListListener listener);
}
