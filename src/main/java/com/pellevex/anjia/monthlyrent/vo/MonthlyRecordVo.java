/*
 * Adds page size and page number to BaseVo for the paged monthly payment record query, storing
 * both without checks.
 */
package com.pellevex.anjia.monthlyrent.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 月租缴费记录（分页）
 */
public class MonthlyRecordVo extends BaseVo {
    private int pageSize;
    private int pageNo;

    /**
     * This is the only constructor, so both paging values are always supplied.
     */
    public MonthlyRecordVo(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

}
