/*
 * Supplies the user name, random code and password for registration, and receives messages for the
 * registration and verification-code outcomes, each split into success and failure.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface RegisterView extends BaseView {
    String getUserName();

    String getRandom();

    String getPassWordFirst();

    void registerSuccess(String msg);

    void registerFail(String msg);

    void onGetVerificationCode(String msg);

    void onGetVerificationCodeFail(String msg);
}
