/*
 * Supplies a community number and receives either the shopkeeper recommendation dto or a failure
 * message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.ShopkeeperRecommendDto;

public interface ShopkeeperRecommendView extends BaseView{
      String getCommunityNumber();
      
      void shopkeeperRecommendSuccess(ShopkeeperRecommendDto shopkeeperRecommendDto);
      
      void shopkeeperRecommendFailure(String msg);
}
