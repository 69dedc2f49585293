/*
 * Result callbacks for the verification presenter; the showProgress and hideProgress calls it
 * makes come from BaseView.
 */
package com.pellevex.anjia.openecc.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 刷IC卡开通e充电
 */

public interface VerificationCodeView extends BaseView {
    void Success(String msg);          //请求到数据后
    void Failure(String err);
}
