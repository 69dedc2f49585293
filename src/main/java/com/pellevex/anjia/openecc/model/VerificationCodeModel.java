/*
 * Contract for submitting a verification code request, with the outcome delivered to a
 * VerificationCodeListener.
 */
package com.pellevex.anjia.openecc.model;

import com.pellevex.anjia.openecc.vo.VerificationCodeVo;

public interface VerificationCodeModel {
    public void VerificationCode(VerificationCodeVo verificationCodeVo,VerificationCodeModelImpl.VerificationCodeListener verificationCodeListener);
}
