/*
 * Query parameters for a paged search of nearby businesses around a coordinate, filtered by
 * service type. It has only the implicit no-argument constructor, so every field must be filled
 * through setters; unset numbers stay at 0 and unset strings stay null.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 附近商家查询（reqNearbyBusiness.jhtml）
 */
public class NearBusinessVo extends BaseVo {
    private double lat;
    private double lng;
    /**
     * Page number and page size go out as given; no range check is made here, so a caller that
     * forgets to set them sends 0.
     */
    private int pageNo;
    private int pageSize;
    private String businessServiceType; //商家服务类型 1 洗车 3 加油
    private String version;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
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

    public String getBusinessServiceType() {
        return businessServiceType;
    }

    public void setBusinessServiceType(String businessServiceType) {
        this.businessServiceType = businessServiceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
