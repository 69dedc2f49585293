/*
 * Abstracts fetching one page of unlock records, with results delivered through the listener.
 */
package com.pellevex.anjia.lock.lockstate.model;

import com.pellevex.anjia.vo.LockRecordVo;

public interface LockRecordModel {
    void getLockRecord(LockRecordModelImpl.getKOckRecordListener listener,LockRecordVo vo);
}
