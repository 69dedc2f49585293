/*
 * Request value object for a goods list query, holding area, category, filter ids, a price range,
 * a sort type and paging. It is built either empty and filled through setters, or with the
 * five-argument constructor. It holds values only and does no checking.
 */
package com.pellevex.anjia.market.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GetGoodListVo extends BaseVo {
    private String areaNo;
    private long productCategoryId;
    private int type;
    private long brandId;
    private long promotionId;
    private long tagId;
    private double startPrice;
    private double endPrice;
    private int orderType;
    private int pageNumber;
    private int pageSize;

    /**
     * Leaves every field at its Java default: areaNo null, the numbers 0 or 0.0.
     */
    public GetGoodListVo() {
    }

    /**
     * Sets only area, category, paging and sort order; type, brand, promotion, tag and both price
     * bounds stay 0 or 0.0 until their setters are called.
     */
    public GetGoodListVo(String areaNo, long productCategoryId, int pageNumber, int pageSize, int orderType) {
        this.areaNo = areaNo;
        this.productCategoryId = productCategoryId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.orderType = orderType;
    }

    public long getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(long productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }
}
