/*
 * View callbacks for wallet payment results, added on top of the shared BaseView.
 */
package com.pellevex.anjia.Pay;

import com.pellevex.anjia.base.BaseView;

public interface MyPayView extends BaseView{
    void walletPaySuccess(String msg);
    void walletPayFailuer(String msg);
}
