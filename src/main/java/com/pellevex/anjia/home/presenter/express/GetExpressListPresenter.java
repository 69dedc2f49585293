/*
 * Declares requests for a full express list, paged loading, refresh and one entry's details.
 */
package com.pellevex.anjia.home.presenter.express;

public interface GetExpressListPresenter {
    void getAllExpressList();
    void getExpressList();
    void getExpressListRefresh();
    void getExpressListDetails();
}
