/*
 * Declares a single action that runs a community search.
 */
package com.pellevex.anjia.community.presenter;

/**
 * Function:查询小区
 */
public interface SearchCommunityPresenter {
    void searchCommunity();
}
