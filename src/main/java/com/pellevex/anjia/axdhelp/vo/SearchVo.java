/*
 * Request parameters for a keyword search within one community.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

public class SearchVo extends BaseVo {

    /*
    * 搜索关键词
    * */
    private String keyword;

    /*
    * 社区编号
    * */
    private String communityNumber;

    /**
     * Leaves both keyword and communityNumber null until the setters run.
     */
    public SearchVo() {
    }

    /**
     * Sets both fields at once; empty or null values are stored as given.
     */
    public SearchVo(String keyword, String communityNumber) {
        this.keyword = keyword;
        this.communityNumber = communityNumber;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }
}
