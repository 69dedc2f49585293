/*
 * Query parameters for a business's paged review list, with an option to show only reviews that
 * have images.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 商家评价查询（findReview.jhtml）
 */
public class ReviewVo extends BaseVo {
    private String businessNum; //商家编号
    /**
     * Boxed, unlike the page fields, so it stays null when never set rather than defaulting to 0.
     */
    private Integer isImages; //只看有图
    /**
     * Both page fields are primitive and default to 0 when not set.
     */
    private int pageNo;
    private int pageSize;
    private String type; //评价类型 CarBrighter

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public Integer getIsImages() {
        return isImages;
    }

    public void setIsImages(Integer isImages) {
        this.isImages = isImages;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
