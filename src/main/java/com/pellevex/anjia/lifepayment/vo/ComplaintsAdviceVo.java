/*
 * Builds the parameters for one page of a community's complaints for a phone number, with an
 * optional status filter.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 投诉建议列表（分页，可按状态筛选）
 */
public class ComplaintsAdviceVo extends BaseVo {
    private int pageSize;
    private int pageNo;
    private String communityNumber;
    /**
     * Kept as text although ComplaintsAdviceDto reports status as an Integer, so callers convert
     * the code to a String.
     */
    private String status;
    private String phone;

    /**
     * Leaves status null, so use the five-argument form to set a filter.
     */
    public ComplaintsAdviceVo(int pageSize, int pageNo, String communityNumber, String phone) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.communityNumber = communityNumber;
        this.phone = phone;
    }

    /**
     * Takes pageSize before pageNo, the reverse of FindNoticeVo and FindUserRoomVo. Since both are
     * ints, swapped arguments still compile.
     */
    public ComplaintsAdviceVo(int pageSize, int pageNo, String communityNumber, String status, String phone) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.communityNumber = communityNumber;
        this.status = status;
        this.phone = phone;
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

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
