/*
 * Links a ShopkeeperRecommendView to a ShopkeeperRecommendModelImpl it creates, and serves as that
 * model's listener. shopkeeperRecommend builds the request from the view's community number. Each
 * answer hides the view's progress indicator before passing the recommendation data or the failure
 * message on.
 */
package com.pellevex.anjia.home.presenter;

import com.pellevex.anjia.home.Vo.ShopkeeperRecommendVo;
import com.pellevex.anjia.home.dto.ShopkeeperRecommendDto;
import com.pellevex.anjia.home.model.ShopkeeperRecommendModel;
import com.pellevex.anjia.home.model.ShopkeeperRecommendModelImpl;
import com.pellevex.anjia.home.view.ShopkeeperRecommendView;

public class ShopkeeperRecommendPresentImpl implements ShopkeeperRecommendPresent,ShopkeeperRecommendModel.ShopkeeperRecommendListener{

    private ShopkeeperRecommendView mShopkeeperRecommendView;
    private ShopkeeperRecommendModel mShopkeeperRecommendModel;

    public ShopkeeperRecommendPresentImpl(ShopkeeperRecommendView shopkeeperRecommendView){
        this.mShopkeeperRecommendView=shopkeeperRecommendView;
        mShopkeeperRecommendModel=new ShopkeeperRecommendModelImpl();
    }

    @Override
    public void shopkeeperRecommend() {
        // The community number is read from the view at call time, so a change in the view applies
        // to the next request.
        ShopkeeperRecommendVo shopkeeperRecommendVo=new ShopkeeperRecommendVo(mShopkeeperRecommendView.getCommunityNumber());
        mShopkeeperRecommendModel.shopkeeperRecommend(shopkeeperRecommendVo,this);
    }

    @Override
    public void shopkeeperRecommendSuccess(ShopkeeperRecommendDto shopkeeperRecommendDto) {
        mShopkeeperRecommendView.hideProgress();
        mShopkeeperRecommendView.shopkeeperRecommendSuccess(shopkeeperRecommendDto);
    }

    @Override
    public void shopkeeperRecommendFailure(String msg) {
        // As on success, progress is hidden first, and then the message goes to the view
        // unchanged.
        mShopkeeperRecommendView.hideProgress();
        mShopkeeperRecommendView.shopkeeperRecommendFailure(msg);
    }
}
