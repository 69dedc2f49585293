/*
 * Declares the withdrawal, bank-account listing and bank-account binding requests, each answered
 * through a listener nested in WithDrawDepositModelImpl.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.BaseVo;

public interface WithDrawDepositModel {
    void reqWithDraw(WithDrawDepositModelImpl.OnGetWithDrawListener listener, BaseVo baseVo);
    void reqBankAccount(WithDrawDepositModelImpl.OnGetBankAccountListener listener, BaseVo baseVo);
    void reqBindingBankAccount(WithDrawDepositModelImpl.OnBingingBankAccountListener listener, BaseVo baseVo);
}
