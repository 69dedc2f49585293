/*
 * Contract for loading home popup ads; the returned handle lets callers cancel the request.
 */
package com.pellevex.anjia.home.presenter.home;

import android.app.Activity;

import org.xutils.common.Callback;

/**
 * 首页弹窗广告的获取数据的P层接口
 */

public interface PopupAdPresenter {
    Callback.Cancelable getPopupAdData(Activity context,String cityCode,String imTAddr,String popType);
}
