/*
 * Declares one call that hands an AddNewUserVo on to be added as a new user.
 */
package com.pellevex.anjia.lock.lockstate.presenter;

import com.pellevex.anjia.vo.AddNewUserVo;

public interface AddNewUserPresenter {
    void addNewUser(AddNewUserVo addNewUserVo);
}
