/*
 * Contract for binding a third-party account, answering through BindThirdPartyListener with a
 * BindThirdPartyDto on success or a message string on failure.
 */
package com.pellevex.anjia.home.model.login;

import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.vo.BindThirdPartyVo;

/**
 * 绑定第三方
 */
public interface BindThirdPartyModel {
    void bindThirdParty(BindThirdPartyVo vo,BindThirdPartyListener listener);

    public interface BindThirdPartyListener{
        void bindThirdPartySuccess(BindThirdPartyDto dto);
        void bindThirdPartyFailure(String msg);
    }
}
