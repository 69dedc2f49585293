package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 电子钱包支付违章费用
 */

public interface EWalletPayView extends BaseView {
    /**
     * 扣款成功回调
     */
    public void deductMoneySuccess();
}
