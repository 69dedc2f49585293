/*
 * Request parameters for using a package: the package id and a version string, both set at
 * construction and changeable through setters, carried on top of whatever BaseVo holds.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 立即使用套餐（useVoucher.jhtml）
 */
public class CanOrderVo extends BaseVo {
    private long packageId; //套餐id
    private String version;

    public CanOrderVo(long packageId, String version) {
        this.packageId = packageId;
        this.version = version;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
