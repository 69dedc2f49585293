/*
 * Request value object that adds only the license string to BaseVo's common fields; the
 * constructor requires it up front.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询车辆违章详情
 */
public class IllegalDetailsVo extends BaseVo {
    private String license;

    public IllegalDetailsVo(String license) {
        this.license = license;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

}
