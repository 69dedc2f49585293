/*
 * Presenter for the profile-completion view that keeps the view passed to its constructor and
 * implements post.
 */
package com.pellevex.anjia.home.presenter.register.perfectinfo;

import com.pellevex.anjia.home.view.PerfectInfoView;

public class PerfectInfoPersenterImpl implements PerfectInfoPersenter {
    PerfectInfoView mPerfectInfoView;

    public PerfectInfoPersenterImpl(PerfectInfoView perfectInfoView) {
        this.mPerfectInfoView = perfectInfoView;
    }


    @Override
    public void post() {
        System.out.print(0);
    }
}
