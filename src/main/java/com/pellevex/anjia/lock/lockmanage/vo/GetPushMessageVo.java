/*
 * Adds three integers for a paged message query to BaseVo: a content type, a page number and a
 * page size.
 */
package com.pellevex.anjia.lock.lockmanage.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 分页查询门锁授权消息。
 */
public class GetPushMessageVo extends BaseVo {
    private int contentType;
    /**
     * Stored as given; nothing here checks that it is positive or where numbering starts.
     */
    private int pageNo;
    private int pageSize;

    /**
     * All three parameters are ints, so passing them in the wrong order still compiles.
     */
    public GetPushMessageVo(int contentType, int pageNo, int pageSize) {
        this.contentType = contentType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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
