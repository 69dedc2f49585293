/*
 * Contract for fetching recommended shops: callers pass a ShopkeeperRecommendVo and receive a
 * ShopkeeperRecommendDto or a failure message through the listener.
 */
package com.pellevex.anjia.home.model;

import com.pellevex.anjia.home.Vo.ShopkeeperRecommendVo;
import com.pellevex.anjia.home.dto.ShopkeeperRecommendDto;

public interface ShopkeeperRecommendModel {

    //推荐商铺
    interface ShopkeeperRecommendListener{
        void shopkeeperRecommendSuccess(ShopkeeperRecommendDto shopkeeperRecommendDto);

        void shopkeeperRecommendFailure(String msg);
    }

    void shopkeeperRecommend(ShopkeeperRecommendVo shopkeeperRecommendVo, ShopkeeperRecommendListener shopkeeperRecommendListener);
}
