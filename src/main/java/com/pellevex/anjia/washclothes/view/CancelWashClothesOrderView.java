/*
 * Callbacks reporting the outcome of cancelling a laundry order, each with a message.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface CancelWashClothesOrderView extends BaseView{
    void cancelSuccess(String msg);

    void cancelFailure(String msg);
}
