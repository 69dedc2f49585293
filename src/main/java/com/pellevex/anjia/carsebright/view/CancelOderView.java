/*
 * Screen callback told once an order is cancelled; adds one method to BaseView.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;

public interface CancelOderView extends BaseView {
    void cancelOrderSuccess();
}
