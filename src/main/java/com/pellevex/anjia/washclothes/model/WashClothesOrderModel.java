/*
 * Declares the laundry order actions (list, cancel, remind and mark received), each taking a
 * WashClothesOrderVo and answering through a listener nested in WashClothesOrderModelImpl.
 */
package com.pellevex.anjia.washclothes.model;

import com.pellevex.anjia.vo.WashClothesOrderVo;

public interface WashClothesOrderModel {

    void getWashClothesOrder (WashClothesOrderVo vo, WashClothesOrderModelImpl.WashClothesOrderListListener listListener);
    void cancelWashClothesOrder (WashClothesOrderVo vo,WashClothesOrderModelImpl.CancelOrderListListener listListener);
    void reminderWashClothesOrder (WashClothesOrderVo vo, WashClothesOrderModelImpl.ReminderListListener listListener);
    void recevivedOrder (WashClothesOrderVo vo, WashClothesOrderModelImpl.ReceiveOrderListListener listListener);
}
