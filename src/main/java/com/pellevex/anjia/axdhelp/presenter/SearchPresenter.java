/*
 * Contract for a full search and keyword suggestions.
 */
package com.pellevex.anjia.axdhelp.presenter;

/**
 * 搜索-----Presenter
 */

public interface SearchPresenter {
    void search();
    void searchSuggest();
}
