/*
 * Fetches the hot article list for a view. The request goes to a model created in the constructor,
 * and this presenter, acting as the model's listener, turns the reply into either an article list
 * or a fixed failure text for the view.
 */
package com.pellevex.anjia.home.presenter.HotArticle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.home.model.HotArticle.HotArticlesModel;
import com.pellevex.anjia.home.model.HotArticle.HotArticlesModelImpl;
import com.pellevex.anjia.home.view.HotArticlesView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public class HotArticlesPresenterImpl implements HotArticlesPresenter,HotArticlesModel.HotArticlesListener{
    private HotArticlesView hotArticlesView;
    private HotArticlesModel hotArticlesModel;
    public HotArticlesPresenterImpl(HotArticlesView hotArticlesView){
        this.hotArticlesView=hotArticlesView;
        hotArticlesModel=new HotArticlesModelImpl();
    }

    @Override
    public void getHotArticles() {
        // The request carries no parameters beyond an empty BaseVo.
        BaseVo vo=new BaseVo();
        hotArticlesModel.getHotArticles(vo,HotArticlesPresenterImpl.this);
    }

    @Override
    public void getHotArticlesSuccess(BaseDto response) {
        // Reads the articles field of the reply's extra data as JSON text and parses it into
        // Article objects with fastjson.
        List<Article> articleList= JSON.parseArray(response.getExtrDatas(JSONObject.class).getString("articles"),Article.class);
        if(EmptyUtils.isNotEmpty(articleList)){
            hotArticlesView.getHotArticlesSuccess(articleList);
        }else{
            hotArticlesView.getHotArticlesFailuer("获取数据失败...");
        }
    }

    @Override
    public void getHotArticlesFailuer(String errorMsg) {
        // The model's errorMsg is dropped, so the view gets the same fixed text as for an empty
        // list.
        hotArticlesView.getHotArticlesFailuer("获取数据失败...");
    }
}
