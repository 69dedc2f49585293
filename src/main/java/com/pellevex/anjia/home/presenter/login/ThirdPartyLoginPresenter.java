/*
 * Declares the action that logs in through a third-party account.
 */
package com.pellevex.anjia.home.presenter.login;

public interface ThirdPartyLoginPresenter {
    void thirdPartyLogin();
}
