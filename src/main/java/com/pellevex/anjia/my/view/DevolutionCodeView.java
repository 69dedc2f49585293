/*
 * Receives success or failure text for a devolution code request.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface DevolutionCodeView extends BaseView {
    void getDevolutionCodeSuccess(String msg);
    void getDevolutionCodeFailure(String msg);
}
