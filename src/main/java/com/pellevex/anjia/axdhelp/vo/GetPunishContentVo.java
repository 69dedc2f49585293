/*
 * Request parameters for a paged list query: user name, type, community number, sort order, page
 * number and page size.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * The constructor sets all six fields; no defaults or range checks are applied, so a page number
 * or size of 0 or below is stored as given.
 */
public class GetPunishContentVo extends BaseVo {

    /**
     * 用户名
     */
    private String queryUserName;
    /**
     * 类型
     */
    private String type;
    /**
     * 社区编号
     */
    private String communityNumber;
    /**
     * 排序方式
     */
    private String sort;

    /**
     * 页码
     */
    private int pageNo;
    /**
     * 每页记录数
     */
    private int pageSize;

    /**
     * Argument order matters because four are Strings: queryUserName, type, communityNumber, sort;
     * a swap compiles without error.
     */
    public GetPunishContentVo(String queryUserName, String type, String communityNumber, String sort, int pageNo, int pageSize) {
        this.queryUserName = queryUserName;
        this.type = type;
        this.communityNumber = communityNumber;
        this.sort = sort;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String getQueryUserName() {
        return queryUserName;
    }

    public void setQueryUserName(String queryUserName) {
        this.queryUserName = queryUserName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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
