/*
 * Callbacks a screen implements to receive a fetched list of LockRecordDto records, or a failure
 * message.
 */
package com.pellevex.anjia.lock.lockstate.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.dto.LockRecordDto;

import java.util.List;

public interface LockRecordView extends BaseView {
    void getLockRecordSuccess(List<LockRecordDto> list);
    void getLockRecordFail(String msg);
}
