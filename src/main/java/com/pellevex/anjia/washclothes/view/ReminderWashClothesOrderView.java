/*
 * Callbacks for the outcome of a laundry order reminder request, each carrying a message.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.base.BaseView;

public interface ReminderWashClothesOrderView extends BaseView{
    void getSuccess(String msg);

    void getFailure(String msg);
}
