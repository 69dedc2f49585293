/*
 * Declares the single action that starts binding a third-party account.
 */
package com.pellevex.anjia.home.presenter.login;

public interface BindThirdPartyPresenter {
    void bindThirdParty();
}
