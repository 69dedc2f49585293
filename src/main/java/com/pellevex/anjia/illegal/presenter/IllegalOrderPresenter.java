/*
 * Declares order actions: confirming an additional service, cancelling an order, and filing a
 * complaint with a reason.
 */
package com.pellevex.anjia.illegal.presenter;

public interface IllegalOrderPresenter {


    void confirmAdditionService(String orderNo);

    void cancelOrder(String orderNo);

    void complaintOrder(String orderNo,String reason);
}
