/*
 * Carries the parameters for one page of a community's rooms, optionally narrowed by keywords.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 用户在小区中的房间（可按关键字搜索，分页）
 */
public class FindUserRoomVo extends BaseVo {
    private String communityNumber;
    private String keywords;
    private int pageNo;
    private int pageSize;

    /**
     * Search form, where keywords is stored as given, with no trimming or empty check here.
     */
    public FindUserRoomVo(String communityNumber, String keywords, int pageNo, int pageSize) {
        this.communityNumber = communityNumber;
        this.keywords = keywords;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * Leaves keywords null, so the request carries no search term, and pageNo still precedes
     * pageSize as in the other constructor.
     */
    public FindUserRoomVo(String communityNumber, int pageNo, int pageSize) {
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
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
