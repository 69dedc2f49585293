/*
 * Callbacks a screen implements to learn whether adding a user succeeded.
 */
package com.pellevex.anjia.lock.lockstate.view;

import com.pellevex.anjia.base.BaseView;

public interface AddNewUserView extends BaseView{
    void addUserSuccess();
    void addUserFail(String msg);
}
