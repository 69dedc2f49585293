/*
 * Declares the two asynchronous goods requests, category list and goods list, each reporting its
 * outcome through a BaseListener callback.
 */
package com.pellevex.anjia.market.model;

import com.pellevex.anjia.base.BaseListener;
import com.pellevex.anjia.market.vo.GetCategoryListVo;
import com.pellevex.anjia.market.vo.GetGoodListVo;

public interface GoodsModel {
    void getCategoryList(GetCategoryListVo GetCategoryListVo, BaseListener listener);
    void getGoodList(GetGoodListVo GetGoodListVo, BaseListener listener);
}
