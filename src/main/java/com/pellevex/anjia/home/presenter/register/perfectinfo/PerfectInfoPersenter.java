/*
 * Declares the action that submits the user's completed profile information.
 */
package com.pellevex.anjia.home.presenter.register.perfectinfo;

public interface PerfectInfoPersenter {
    void post();//完善资料
}
