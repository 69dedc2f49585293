/*
 * Single request that loads shopkeeper recommendations for the view's community.
 */
package com.pellevex.anjia.home.presenter;

public interface ShopkeeperRecommendPresent {
    void shopkeeperRecommend();
}
