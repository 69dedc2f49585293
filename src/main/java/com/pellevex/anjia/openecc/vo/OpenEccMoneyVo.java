/*
 * Request value object that adds one int type to BaseVo's fields. The type is given at
 * construction and can be reset later.
 */
package com.pellevex.anjia.openecc.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询开通ECC的金额。
 */
public class OpenEccMoneyVo extends BaseVo {
    private int type;

    public OpenEccMoneyVo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
