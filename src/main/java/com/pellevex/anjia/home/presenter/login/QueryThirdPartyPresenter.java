/*
 * Declares the query for the user's linked third-party accounts.
 */
package com.pellevex.anjia.home.presenter.login;

public interface QueryThirdPartyPresenter {
    void queryThirdPartys();
}
