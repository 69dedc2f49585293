/*
 * Declares the call that synchronizes access-control information with the model.
 */
package com.pellevex.anjia.home.presenter.main;

public interface AccessControlPresenter {
    void synchronizationAccessControlInfo();
}
