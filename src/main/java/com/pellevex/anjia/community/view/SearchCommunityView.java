/*
 * Supplies city number, keyword and a geo string for a community search and receives results
 * through three separate success callbacks, plus one failure callback.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.CommunitiesDto;

import java.util.List;

/**
 * 搜索小区：定位附近、推荐和关键字搜索三组结果
 */
public interface SearchCommunityView extends BaseView {

    String getCityNo();

    String getKeyword();

    /**
     * 经纬度，"经度,纬度"
     */
    String getGeo();

    void locationCommunitiesSuccess(List<CommunitiesDto> locationCommunities);

    void recommendCommunitiesSuccess(List<CommunitiesDto> recommendCommunities);

    void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities);

    void searchCommunityFailuer(String msg);
}
