/*
 * Order-detail screen notified when cancelling the order or confirming an additional service
 * succeeds.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;

public interface IllegalOrderDetailView extends BaseView {
    public void cancelOrderSuccess();

    public void confirmAdditionServiceSuccess();
}
