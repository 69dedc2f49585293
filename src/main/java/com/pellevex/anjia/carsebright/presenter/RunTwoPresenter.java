/*
 * Presenter calls for listing packages page by page and fetching one.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface RunTwoPresenter {
    void showPackages(int pageNo,int pageSize);
    void showPakcage();
}
