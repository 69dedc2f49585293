/*
 * Contract for password login, which returns a cancellable request handle, and for refreshing
 * stored user information.
 */
package com.pellevex.anjia.home.model.login;

import com.pellevex.anjia.vo.LoginVo;

import org.xutils.common.Callback;

public interface LoginModel {
    Callback.Cancelable login(LoginModelImpl.OnLoadImageListListener listener, LoginVo vo);

    void getUserInfo();
}
