/*
 * Sends a reminder for a laundry order through a WashClothesOrderModelImpl that the presenter
 * creates itself, and reports the result to its ReminderWashClothesOrderView.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModel;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModelImpl;
import com.pellevex.anjia.washclothes.view.ReminderWashClothesOrderView;

public class ReminderWashClothesOrderPresenterImpl implements ReminderWashClothesOrderPresenter {
    private ReminderWashClothesOrderView reminderWashClothesOrderView;

    private WashClothesOrderModel washClothesOrderModel;

    public ReminderWashClothesOrderPresenterImpl(ReminderWashClothesOrderView reminderWashClothesOrderView) {
        this.reminderWashClothesOrderView = reminderWashClothesOrderView;
        this.washClothesOrderModel = new WashClothesOrderModelImpl();
    }

    @Override
    public void raminderWashClothesOrder(WashClothesOrderVo washClothesOrderVo) {
        // The model's success callback maps to getSuccess and its failure callback to getFailure,
        // each passing the message through unchanged. The view runs on whatever thread the model
        // uses for its callback.
        washClothesOrderModel.reminderWashClothesOrder(washClothesOrderVo, new WashClothesOrderModelImpl.ReminderListListener() {
            @Override
            public void onReminderSuccsee(String msg) {
                reminderWashClothesOrderView.getSuccess(msg);
            }

            @Override
            public void onReminderFailure(String msg) {
                reminderWashClothesOrderView.getFailure(msg);
            }
        });
    }
}
