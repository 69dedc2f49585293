/*
 * Declares an asynchronous verify-code request whose result arrives as a success or failure
 * message.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.VerifyCodeVo;

public interface VerifyCodeModel {
    void verifyCode(VerifyCodeVo vo, VerifyCodeListener listener);

    interface VerifyCodeListener{
        void verifyCodeSuccess(String message);
        void verifyCodeFailure(String message);
    }
}
