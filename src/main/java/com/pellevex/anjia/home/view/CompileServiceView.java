/*
 * Screen contract: supplies service city code, location and icon order list, then receives the
 * result string or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface CompileServiceView extends BaseView {
    String getServicecityCode();
    String geoServiceLocation();
    String getIconOrderList();
    void getComileServiceSuccess(String result);
    void getComileServiceFailure(String msg);
}
