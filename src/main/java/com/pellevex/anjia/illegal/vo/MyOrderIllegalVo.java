/*
 * Paging request value object. The constructor takes both pageNo and pageSize, and there is no
 * range check, so callers decide whether pages start at 0 or 1.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 我的违章代办订单（分页）
 */
public class MyOrderIllegalVo extends BaseVo {
    private int pageNo;
    private int pageSize;

    public MyOrderIllegalVo(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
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
