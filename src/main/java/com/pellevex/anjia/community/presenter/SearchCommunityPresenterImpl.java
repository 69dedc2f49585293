/*
 * Runs a community search and splits the answer into three lists for the view. searchCommunity
 * builds the request from the view's city number, keyword and geo value. It passes this presenter
 * as the model's listener, so results come back through searchCommunitySuccess or
 * searchCommunityFailuer.
 */
package com.pellevex.anjia.community.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.model.SearchCommunityModel;
import com.pellevex.anjia.community.model.SearchCommunityModelImpl;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.community.vo.SearchCommunityVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CommunitiesDto;

import java.util.List;

public class SearchCommunityPresenterImpl implements SearchCommunityPresenter,
        SearchCommunityModel.SearchCommunityListener {

    private SearchCommunityView mSearchCommunityView;
    private SearchCommunityModel mSearchCommunityModel;
    /**
     * The three lists hold the latest response only; each success replaces all three.
     */
    private List<CommunitiesDto> recommendCommunities;
    private List<CommunitiesDto> searchCommunities;
    private List<CommunitiesDto> locationCommunities;
    public SearchCommunityPresenterImpl(SearchCommunityView view) {
        this.mSearchCommunityView = view;
        this.mSearchCommunityModel = new SearchCommunityModelImpl();
    }

    @Override
    public void searchCommunity() {
        SearchCommunityVo searchCommunityVo = new SearchCommunityVo(mSearchCommunityView.getCityNo(),
                mSearchCommunityView.getKeyword(), mSearchCommunityView.getGeo());

        mSearchCommunityModel.searchCommunity(searchCommunityVo, this);
    }

    @Override
    public void searchCommunitySuccess(BaseDto baseDto) {
        // The response's extra data is read as a JSON object whose three keys each hold an array
        // of CommunitiesDto.
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);

        recommendCommunities = JSON.parseArray(jsonObject.getString("recommendCommunities"), CommunitiesDto.class);
        searchCommunities = JSON.parseArray(jsonObject.getString("searchCommunities"), CommunitiesDto.class);
        locationCommunities = JSON.parseArray(jsonObject.getString("locationCommunities"), CommunitiesDto.class);

        // The view gets the recommended, searched and nearby lists in that order, and progress is
        // hidden only after all three are delivered.
        mSearchCommunityView.recommendCommunitiesSuccess(recommendCommunities);
        mSearchCommunityView.searchCommunitiesSuccess(searchCommunities);
        mSearchCommunityView.locationCommunitiesSuccess(locationCommunities);
        mSearchCommunityView.hideProgress();
    }

    @Override
    public void searchCommunityFailuer(String msg) {
        // Unlike the success path, nothing is parsed here: the message is passed on and then
        // progress is hidden.
        mSearchCommunityView.searchCommunityFailuer(msg);
        mSearchCommunityView.hideProgress();
    }

}
