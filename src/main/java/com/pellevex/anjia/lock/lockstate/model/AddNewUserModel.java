/*
 * Declares the asynchronous add-user call, whose result is delivered through the listener.
 */
package com.pellevex.anjia.lock.lockstate.model;

import com.pellevex.anjia.vo.AddNewUserVo;

public interface AddNewUserModel {
    void addNewUser(AddNewUserVo vo,AddNewUserModelImpl.AddNewUserListener listener);
}
