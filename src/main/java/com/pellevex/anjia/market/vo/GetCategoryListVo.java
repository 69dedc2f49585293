/*
 * Request value object with one product category id; the no-argument constructor defaults it to
 * 47, while the other constructor and the setter accept any id.
 */
package com.pellevex.anjia.market.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GetCategoryListVo extends BaseVo {
    private long productCategoryId;

    public GetCategoryListVo(){
        this.productCategoryId=47;
    }
    public GetCategoryListVo(long productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public long getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(long productCategoryId) {
        this.productCategoryId = productCategoryId;
    }
}
