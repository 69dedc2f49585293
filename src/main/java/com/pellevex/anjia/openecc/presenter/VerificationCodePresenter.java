package com.pellevex.anjia.openecc.presenter;

import com.pellevex.anjia.openecc.vo.VerificationCodeVo;

/**
 * 刷IC卡开通e充电
 */

public interface VerificationCodePresenter {
    /**
     * 刷IC卡开通e充电
     * @param verificationCodeVo 刷IC的卡实体
     */
    void VerificationCode(VerificationCodeVo verificationCodeVo);
}
