/*
 * Carries the parameters for one page of a community's notice list.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 小区通知列表（分页）
 */
public class FindNoticeVo extends BaseVo {
    private String communityNumber;
    private int pageNo;
    private int pageSize;

    /**
     * Argument order is communityNumber, pageNo, pageSize. Both page values are ints, so swapping
     * them still compiles, and ComplaintsAdviceVo takes them in the opposite order.
     */
    public FindNoticeVo(String communityNumber, int pageNo, int pageSize) {
        this.communityNumber = communityNumber;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
