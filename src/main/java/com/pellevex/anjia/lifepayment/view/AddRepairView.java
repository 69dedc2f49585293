/*
 * Contract with outcome callbacks only: a success with no argument, and a failure that carries an
 * error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface AddRepairView extends BaseView{

    void addRepairSuccess();
    void addRepairFailure(String error);

}
