/*
 * Payment screen supplying order number, amount as text, WeChat pay type and title.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;

public interface PayView extends BaseView {
    String getOrderNo();

    String getMoney();

    String payWXType();

    String payTitle();

}
