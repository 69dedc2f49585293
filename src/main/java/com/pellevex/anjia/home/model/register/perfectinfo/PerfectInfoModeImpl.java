/*
 * Implements PerfectInfoModel; its post method has an empty body and does nothing.
 */
package com.pellevex.anjia.home.model.register.perfectinfo;

import com.pellevex.anjia.home.view.PerfectInfoView;

public class PerfectInfoModeImpl implements PerfectInfoModel{
    PerfectInfoView mPerfectInfoView;


    @Override
    public void post() {

    }
}
