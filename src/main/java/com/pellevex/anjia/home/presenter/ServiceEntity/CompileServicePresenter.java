/*
 * Declares the single call that submits the icon order request.
 */
package com.pellevex.anjia.home.presenter.ServiceEntity;

public interface CompileServicePresenter {
    void getComileService();
}
