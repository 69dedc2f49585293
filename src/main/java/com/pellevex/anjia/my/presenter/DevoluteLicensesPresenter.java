/*
 * Declares the single action that starts a license devolution request.
 */
package com.pellevex.anjia.my.presenter;

public interface DevoluteLicensesPresenter {
    void  getDevoluteLicenses();
}
