/*
 * Single entry point for loading the integrated list.
 */
package com.pellevex.anjia.home.presenter.temporary;

public interface GetIntegratedListPresenter {
    void getIntegratedList();
}
