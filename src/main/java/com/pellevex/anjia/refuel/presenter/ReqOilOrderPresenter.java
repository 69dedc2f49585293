/*
 * Declares paged oil order loading and a reload that starts again from the first page.
 */
package com.pellevex.anjia.refuel.presenter;

public interface ReqOilOrderPresenter {
    void getReqOilOrder();
    void getReqOilOrderRefresh();
}
