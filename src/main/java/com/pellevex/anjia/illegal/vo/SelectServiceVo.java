/*
 * Search request for nearby service points that adds location, keyword and radius to BaseVo. The
 * radius is kept as a string. The constructor fills only the three search fields.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 搜索附近服务点（location 为 "经度,纬度"）
 */
public class SelectServiceVo extends BaseVo {
    private String location;
    private String keyword;
    private String searchRadius;
    /**
     * pageNo and pageSize are not set by the constructor and stay 0 until their setters are
     * called.
     */
    private int pageNo;
    private int pageSize;

    public SelectServiceVo(String location, String keyword, String searchRadius) {
        this.location = location;
        this.keyword = keyword;
        this.searchRadius = searchRadius;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(String searchRadius) {
        this.searchRadius = searchRadius;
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
