/*
 * Declares the two goods screen actions, loading categories and loading goods, from request
 * objects.
 */
package com.pellevex.anjia.market.presenter;

import com.pellevex.anjia.market.vo.GetCategoryListVo;
import com.pellevex.anjia.market.vo.GetGoodListVo;

public interface GoodsListPresenter {
    void getCategoryList(GetCategoryListVo getCategoryListVo);

    void getGoodsList(GetGoodListVo getGoodListVo);
}
