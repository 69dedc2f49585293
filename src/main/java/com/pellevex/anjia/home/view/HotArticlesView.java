/*
 * Screen contract that receives hot articles as a list of Article, or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.home.dto.Article;

import java.util.List;

/**
 *文章管理
 */
public interface HotArticlesView {
    void getHotArticlesSuccess(List<Article> articles);
    void getHotArticlesFailuer(String msg);
}
