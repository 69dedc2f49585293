/*
 * Declares registration and verification-code requests, with results delivered through
 * RegisterModelImpl's OnLoadImageListListener.
 */
package com.pellevex.anjia.home.model.register;

import com.pellevex.anjia.vo.RegisterVo;

public interface RegisterModle {

    void register(RegisterModelImpl.OnLoadImageListListener listener, RegisterVo Vo);

    void getVerificationCode(RegisterModelImpl.OnLoadImageListListener listener, RegisterVo registerVo);
}
