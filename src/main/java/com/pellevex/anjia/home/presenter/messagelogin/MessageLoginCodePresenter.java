package com.pellevex.anjia.home.presenter.messagelogin;

/**
 * 短信验证码登录
 */
public interface MessageLoginCodePresenter {

    /**
     * 请求短信登录验证码
     */
    void getMessageLoginCodeInfo();
}
