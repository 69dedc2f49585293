/*
 * Declares the parking-payment operations. They read a community's pay settings, query
 * temporary-parking fees for one record or all, start payment through two channels and create a
 * temporary-parking order.
 */
package com.pellevex.anjia.epark.presenter;

import android.app.Activity;
import android.os.Handler;

import com.pellevex.anjia.base.BaseActivity;

public interface ParkPayPresenter {
    void  getCommunityPaySetting(String communityNumber);

    void getTempStopMoney(String id);

    void getAllTempStopMoney();

    void goWXPay(BaseActivity activity, String id, double money);

    void goAliPay(Activity activity, Handler handler, String id, double money);

    void createTempStopOrder(Long id, Integer rateMinutes, Double parkingFee, Long userId);
}
