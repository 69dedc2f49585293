/*
 * Supplies license, target user name and end time for a devolute request, and gets the result
 * text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface DevoluteLicensesView extends BaseView {
    void getDevoluteSuccess(String msg);
    void getDevoluteFailure(String msg);
    String license();
    String devoluteToUserName();
    String endTime();
}
