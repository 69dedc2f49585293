/*
 * Callbacks only, with no input getters: a success with no argument, and a failure that carries an
 * error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface RepairRemindView extends BaseView{

    void repairRemindSuccess();
    void repairRemindFailure(String error);

}
