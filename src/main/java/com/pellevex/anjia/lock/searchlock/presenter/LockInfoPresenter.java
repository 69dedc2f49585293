/*
 * Declares the entry point a view uses to submit a lock for adding.
 */
package com.pellevex.anjia.lock.searchlock.presenter;

import com.pellevex.anjia.vo.AddLockVo;

public interface LockInfoPresenter {
    void addLockInfo(AddLockVo addLockVo);
}
