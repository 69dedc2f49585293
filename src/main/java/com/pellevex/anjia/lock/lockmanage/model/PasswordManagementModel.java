/*
 * Declares two operations, getAdmin and getLock, each taking a PasswordManagementVo and a listener
 * type declared inside PasswordManagementModelImpl.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;

public interface PasswordManagementModel {
    void getAdmin(PasswordManagementModelImpl.getAdminListener listener, PasswordManagementVo vo);

    void getLock(PasswordManagementModelImpl.getLockListener listener, PasswordManagementVo vo);
}
