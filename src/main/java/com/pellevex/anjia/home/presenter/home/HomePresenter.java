package com.pellevex.anjia.home.presenter.home;

import android.content.Context;

/**
 * Home screen presenter for city banner ads and version info.
 */
public interface HomePresenter {
    void handleAdvImgs(String cityCode, Context context);
    void getVersionInfo();
}
