/*
 * Presenter contract for changing a lock's manager password and its unlock password.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;

public interface PasswordManagementPresenter {
    void getAdmin(PasswordManagementVo vo);
    void getLock(PasswordManagementVo vo);
}
