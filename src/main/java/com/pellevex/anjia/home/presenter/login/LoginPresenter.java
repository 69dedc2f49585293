/*
 * Declares login, returning an xUtils handle the caller can cancel.
 */
package com.pellevex.anjia.home.presenter.login;

import org.xutils.common.Callback;

public interface LoginPresenter {
    Callback.Cancelable login();
}
