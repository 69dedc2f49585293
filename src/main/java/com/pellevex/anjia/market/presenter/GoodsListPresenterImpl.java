/*
 * Connects the goods list view to GoodsModelImpl. Each request shows progress, hands its value
 * object to the model, and hides progress in every listener callback. Only success reaches the
 * view with data, and failure and exception messages are not passed on.
 */
package com.pellevex.anjia.market.presenter;

import com.pellevex.anjia.base.BaseListener;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.market.model.GoodsModel;
import com.pellevex.anjia.market.model.GoodsModelImpl;
import com.pellevex.anjia.market.view.GoodsListView;
import com.pellevex.anjia.market.vo.GetCategoryListVo;
import com.pellevex.anjia.market.vo.GetGoodListVo;

public class GoodsListPresenterImpl implements GoodsListPresenter {
    private GoodsModel model;
    private GoodsListView view;

    public GoodsListPresenterImpl(GoodsListView view) {
        this.view = view;
        // The model is created here, so each presenter has its own GoodsModelImpl instance.
        model = new GoodsModelImpl();
    }

//    获取商品分类列表
    @Override
    public void getCategoryList(GetCategoryListVo getCategoryListVo) {
        // Progress is shown before the asynchronous call so that each of the three callbacks can
        // hide it. A callback added here must also call hideProgress to keep the two paired.
        view.showProgress();
        model.getCategoryList(getCategoryListVo, new BaseListener() {
            @Override
            public void onResultSuccess(BaseDto dto) {
                view.hideProgress();
                view.getCategoryListSuccess(dto);
            }

            @Override
            public void onResultFail(String msg) {
                view.hideProgress();
            }

            @Override
            public void onException(String msg, Throwable e) {
                view.hideProgress();
            }
        });
    }
//    获取商品列表
    @Override
    public void getGoodsList(GetGoodListVo getGoodListVo) {
        // Same show, request, hide sequence as the category request. Data goes to
        // getGoodsListSuccess only when the reply code was 200.
        view.showProgress();
        model.getGoodList(getGoodListVo, new BaseListener() {
            @Override
            public void onResultSuccess(BaseDto dto) {
                view.hideProgress();
                view.getGoodsListSuccess(dto);
            }

            @Override
            public void onResultFail(String msg) {
                view.hideProgress();
            }

            @Override
            public void onException(String msg, Throwable e) {
                view.hideProgress();
            }
        });
    }
}
