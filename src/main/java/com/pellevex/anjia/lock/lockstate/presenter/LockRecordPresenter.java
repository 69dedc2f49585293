/*
 * Declares one call that asks for lock records matching a LockRecordVo.
 */
package com.pellevex.anjia.lock.lockstate.presenter;

import com.pellevex.anjia.vo.LockRecordVo;

public interface LockRecordPresenter {
    void getLockRecordInfo(LockRecordVo lockRecordVo);
}
