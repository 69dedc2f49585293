/*
 * Declares the single call that requests the hot article list.
 */
package com.pellevex.anjia.home.presenter.HotArticle;

public interface HotArticlesPresenter {
    void getHotArticles();
}
