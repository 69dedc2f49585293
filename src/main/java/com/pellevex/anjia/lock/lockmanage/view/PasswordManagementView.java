/*
 * Callback contract for password management, supplying gateway address and supplier type and
 * receiving success or failure text.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;

public interface PasswordManagementView extends BaseView {
    String getGatewayAddress();
    String getSupplierType();
    void onSuccess(String result);
    void onFail(String result);
}
