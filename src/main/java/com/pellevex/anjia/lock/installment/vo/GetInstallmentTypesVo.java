/*
 * Adds one product-type string to BaseVo; it is set when the object is built and can be replaced
 * through the setter.
 */
package com.pellevex.anjia.lock.installment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询某类产品的分期方案。
 */
public class GetInstallmentTypesVo extends BaseVo {
    private String productType;

    public GetInstallmentTypesVo(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
