/*
 * Paged search operations in list and home variants, plus accessors for the page size and the next
 * page number.
 */
package com.pellevex.anjia.home.presenter;

public interface SearchCollectionPraisePresent {
    void searchCollectionPraiseRefresh();
    void searchCollectionPraise();
    void searchCollectionPraiseHome();
    void searchCollectionPraiseRefreshHome();
    public int getPageSize();
    public int getPageNo();

}
