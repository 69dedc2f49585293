/*
 * Runs keyword searches and suggestion lookups. Both requests are built from the view's keyword
 * and community number and sent to the model with this presenter as listener. Replies arrive as a
 * BaseDto whose extra data is requested in a typed form before it reaches the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.axdhelp.dto.SearchDataDto;
import com.pellevex.anjia.axdhelp.model.SearchModel;
import com.pellevex.anjia.axdhelp.model.SearchModelImpl;
import com.pellevex.anjia.axdhelp.view.SearchView;
import com.pellevex.anjia.axdhelp.vo.SearchVo;
import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

/**
 * 搜索-----Presenter
 */

public class SearchPresenterImpl implements SearchPresenter, SearchModel.SearchListener {
    private SearchView searchView;
    private SearchModel searchModel;


    public SearchPresenterImpl(SearchView searchView) {
        this.searchView = searchView;
        this.searchModel = new SearchModelImpl();
    }

    @Override
    public void search() {
        SearchVo searchVo = new SearchVo(
                searchView.getKeyword(),
                searchView.getCommunityNumber());
        searchModel.search(searchVo, this);
    }

    @Override
    public void searchSuggest() {
        SearchVo searchVo = new SearchVo(
                searchView.getKeyword(),
                searchView.getCommunityNumber());
        searchModel.searchSuggest(searchVo, this);
    }

    @Override
    public void searchSuccess(BaseDto baseDto) {
        // The extra data is requested as a SearchDataDto and passed to the view as returned.
        SearchDataDto searchDataDto = baseDto.getExtrDatas(SearchDataDto.class);
        searchView.searchSuccess(searchDataDto);
    }

    @Override
    public void searchFailuer(String msg) {
        searchView.searchFailuer(msg);
    }

    @Override
    public void searchSuggestSuccess(BaseDto baseDto) {
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
        // The suggestion reply holds a JSON array under the suggests key. It is read as a string
        // and parsed into a list of strings, so a reply of {"suggests":["a","b"]} yields a
        // two-element list.
        List<String> suggests = JSON.parseArray(
                jsonObject.getString("suggests"), String.class);
        searchView.searchSuggestSuccess(suggests);
    }

    @Override
    public void searchSuggestFailuer(String msg) {
        searchView.searchSuggestFailuer(msg);
    }
}
