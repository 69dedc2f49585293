/*
 * Request parameters for the paged query of gift exchange records filtered by status. It extends
 * BaseVo and adds the user id, status, page size, page number and version, with no checks.
 */
package com.pellevex.anjia.monthlyrent.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 礼品兑换记录（按状态，分页）
 */
public class GiftConvertVo extends BaseVo {
    private String userId;
    /**
     * Status is passed as text, and its allowed values are not checked here.
     */
    private String status;
    /**
     * Page size and number are stored as given; zero or negative values pass through unchanged.
     */
    private int pageSize;
    private int pageNo;
    private String version;

    /**
     * This is the only constructor and it takes every field, so each request is built with all
     * five values set.
     */
    public GiftConvertVo(String userId, String status, int pageSize, int pageNo, String version) {
        this.userId = userId;
        this.status = status;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
