/*
 * Declares the user sign-in request and its listener, which receives either a UserSignDto or a
 * failure text.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.vo.UserSignVo;

public interface UserSignModel {
    void userSign(UserSignVo signVo, UserSignListener listener);
    interface UserSignListener {
        void userSignSuccess(UserSignDto userSignDto);
        void userSignFailure(String msg);
    }
}
