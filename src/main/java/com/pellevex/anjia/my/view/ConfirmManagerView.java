/*
 * Supplies manager status, sub bound number and message id for a manager confirmation, and gets
 * its result text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface ConfirmManagerView extends BaseView {

    void getConfirmManagerSuccess(String msg);
    void getConfirmManagerFailure(String msg);
    String getManagerStatus();
    String getSubBoundNumber();
    String msgId();
}
