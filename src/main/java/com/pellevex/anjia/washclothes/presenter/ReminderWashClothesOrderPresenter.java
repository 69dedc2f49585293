/*
 * Contract for sending a reminder about a laundry order described by a WashClothesOrderVo.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;

public interface ReminderWashClothesOrderPresenter {

    //提醒洗衣订单
    void raminderWashClothesOrder(WashClothesOrderVo washClothesOrderVo);
}
