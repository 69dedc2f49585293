/*
 * Fetches lock records for a LockRecordView: getLockRecordInfo hands the LockRecordVo to a
 * LockRecordModelImpl together with an anonymous listener, and that listener forwards the
 * resulting LockRecordDto list or error message to the view.
 */
package com.pellevex.anjia.lock.lockstate.presenter;

import com.pellevex.anjia.lock.dto.LockRecordDto;
import com.pellevex.anjia.lock.lockstate.model.LockRecordModel;
import com.pellevex.anjia.lock.lockstate.model.LockRecordModelImpl;
import com.pellevex.anjia.lock.lockstate.view.LockRecordView;
import com.pellevex.anjia.vo.LockRecordVo;

import java.util.List;

public class LockRecordPresenterImpl implements LockRecordPresenter {

    private LockRecordView lockRecordView;
    public LockRecordModel lockRecordModel;
    public LockRecordPresenterImpl(LockRecordView lockRecordView){
        this.lockRecordView=lockRecordView;
        this.lockRecordModel=new LockRecordModelImpl();
    }

    @Override
    public void getLockRecordInfo(LockRecordVo lockRecordVo) {
        // The listener comes first and the query second in this call; each reply calls
        // showProgress on the view before the matching result method.
        lockRecordModel.getLockRecord(new LockRecordModelImpl.getKOckRecordListener() {
            @Override
            public void getKOckRecordSuccess(List<LockRecordDto> list) {
                lockRecordView.showProgress();
                lockRecordView.getLockRecordSuccess(list);
            }

            @Override
            public void getKOckRecordFailure(String msg) {
                lockRecordView.showProgress();
                lockRecordView.getLockRecordFail(msg);
            }
        },lockRecordVo);
    }
}
