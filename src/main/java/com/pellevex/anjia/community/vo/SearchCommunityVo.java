/*
 * Search request parameters: city number, keyword and a geo coordinate string, all set at
 * construction and sent as given. The constructor order is cityNo, keyword, geo; swapping the last
 * two strings would still compile but send the wrong fields.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 搜索小区
 */
public class SearchCommunityVo extends BaseVo {
    private String cityNo;
    private String keyword;
    private String geo;

    public SearchCommunityVo(String cityNo, String keyword, String geo) {
        this.cityNo = cityNo;
        this.keyword = keyword;
        this.geo = geo;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

}
