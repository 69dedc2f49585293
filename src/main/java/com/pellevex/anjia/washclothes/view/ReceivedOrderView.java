/*
 * Callbacks for the outcome of a received-order request, each carrying a message.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface ReceivedOrderView extends BaseView{
    void receivedOrderSuccess(String msg);

    void receivedOrderFailure(String msg);
}
