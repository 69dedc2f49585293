package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.axdhelp.dto.SearchDataDto;

import java.util.List;

/**
 * Unlike the other views here, this does not extend BaseView. It serves both full search results
 * and suggestion words.
 */
public interface SearchView {

    /**
     * 获取关键词
     *
     * @return
     */
    String getKeyword();

    /**
     * 获取社区编号
     *
     * @return
     */
    String getCommunityNumber();

    /**
     * 搜索成功
     *
     * @param data
     */
    void searchSuccess(SearchDataDto data);

    /**
     * 搜索失败
     */
    void searchFailuer(String msg);

    //下面用于搜索建议词列表

    /**
     * 搜索建议词成功，返回数据
     *
     * @param sugList
     */
    void searchSuggestSuccess(List<String> sugList);

    void searchSuggestFailuer(String msg);
}
