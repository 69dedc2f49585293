/*
 * Adds a single license plate number to BaseVo's fields. The constructor sets it, and the setter
 * can replace it later.
 */
package com.pellevex.anjia.openecc.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 是否打开过e充电得传递封装实体
 */

public class CheckUserIsVipVo extends BaseVo{

    /**车牌号*/
    private String license_plate_number;

    public CheckUserIsVipVo(String license_plate_number) {
        this.license_plate_number = license_plate_number;
    }

    public String getLicense_plate_number() {
        return license_plate_number;
    }

    public void setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
    }
}
