/*
 * Login screen contract: supplies user name, password and code, and receives result or message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface LoginView extends BaseView {
    String getUserName();
    String getPassWord();
    String getCode();
    void loginSuccess(String result);
    void loginFail(String msg);

}
