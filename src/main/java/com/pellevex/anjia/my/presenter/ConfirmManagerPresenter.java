/*
 * Declares one action, getConfirmManagerModelImpl, with no arguments or result.
 */
package com.pellevex.anjia.my.presenter;

public interface ConfirmManagerPresenter {
    void  getConfirmManagerModelImpl();
}
