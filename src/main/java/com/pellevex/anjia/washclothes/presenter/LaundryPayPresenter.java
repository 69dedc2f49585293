/*
 * Declares laundry payment steps: listing an order's items, starting payment by pay type and order
 * number, and launching either payment channel from an Activity.
 */
package com.pellevex.anjia.washclothes.presenter;

import android.app.Activity;
import android.os.Handler;

import com.pellevex.anjia.dto.ItemsDto;

import java.util.List;

public interface LaundryPayPresenter {

    /**
     * 获取总价和洗衣类别
     */
    List<ItemsDto> getOrderItems(String orderNum);
    void goPay(int payType, String orderNum);
    void goWXPay(Activity activity);
    void goAliPay(Activity activity,Handler mHandler);
}
