/*
 * Presenter contract for the home screen: loading banner ads for a city and fetching version
 * information.
 */
package com.pellevex.anjia.home.presenter.home;

import android.content.Context;

public interface HomePresenter {
    void handleAdvImgs(String cityCode, Context context);
    // 旧首页（HomePagerFragment）还传省、市，只用城市编码
    default void handleAdvImgs(String province, String city, String cityCode, Context context) {
        handleAdvImgs(cityCode, context);
    }
    void getVersionInfo();
}
