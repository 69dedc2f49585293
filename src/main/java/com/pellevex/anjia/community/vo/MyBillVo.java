/*
 * Bill query parameters: a type string plus optional page size and number.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查看账单；type 为 "History" 时查历史账单，分页
 */
public class MyBillVo extends BaseVo {
    private String type;
    /**
     * Boxed, so both paging fields stay null when the no-argument constructor is used; note the
     * other constructor takes pageSize before pageNo.
     */
    private Integer pageSize;
    private Integer pageNo;

    public MyBillVo() {
    }

    public MyBillVo(String type, Integer pageSize, Integer pageNo) {
        this.type = type;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

}
