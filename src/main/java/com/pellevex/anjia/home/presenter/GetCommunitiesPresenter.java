/*
 * Single entry point that asks the presenter to load the community list.
 */
package com.pellevex.anjia.home.presenter;

public interface GetCommunitiesPresenter {
    void getCommunities();
}
