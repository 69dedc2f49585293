/*
 * Declares the server call that adds a lock and reports through
 * LockInfoModelImpl.AddLockInfoListener.
 */
package com.pellevex.anjia.lock.searchlock.model;

import com.pellevex.anjia.vo.AddLockVo;

public interface LockInfoModel {
    public void addUserLock(AddLockVo addLockVo,LockInfoModelImpl.AddLockInfoListener addLockInfoListener);

}
