/*
 * Declares one request, getAuthorizes, which takes an AuthorizeVo and a listener type nested in
 * AuthorizeModelImpl.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.AuthorizeVo;

public interface AuthorizeModel {
    void getAuthorizes(AuthorizeVo authorizeVo, AuthorizeModelImpl.getAuthorizeListListener getAuthorizeListListener);
}
