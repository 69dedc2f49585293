/*
 * Contract for querying third-party binding information through QueryThirdPartyListlistener.
 */
package com.pellevex.anjia.home.model.login;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询第三方绑定信息
 */
public interface QueryThirdPartyModel {
    void queryThirdParty(BaseVo vo,QueryThirdPartyModelImpl.QueryThirdPartyListlistener listener);
}
