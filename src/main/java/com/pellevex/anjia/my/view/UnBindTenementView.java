/*
 * Supplies bound numbers and a version for unbinding, and gets the result text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface UnBindTenementView extends BaseView {
    void unBindTenementSuccess(String msg);
    void unBindTenementFailure(String msg);
    String getBoundNumbers();
    String getVersion();
}
