/*
 * Contract for logging in with a third-party account, answering through ThirdPartyLoginListener
 * with a ThirdPartyLoginDto on success or a message string on failure.
 */
package com.pellevex.anjia.home.model.login;

import com.pellevex.anjia.dto.ThirdPartyLoginDto;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;

public interface ThirdPartyLoginModel {

    void thirdPartyLogin(ThirdPartyLoginVo vo, ThirdPartyLoginListener listener);

    public interface ThirdPartyLoginListener{
        void thirdPartyLoginSuccess(ThirdPartyLoginDto dto);

        void thirdPartyLoginFailure(String msg);
    }
}
