/*
 * Connects a LockInfoView to LockInfoModelImpl: addLockInfo shows progress and starts the request.
 * The presenter is itself the model's listener and passes success, or the failure message,
 * straight back to the view. It never hides the progress itself.
 */
package com.pellevex.anjia.lock.searchlock.presenter;

import com.pellevex.anjia.lock.searchlock.model.LockInfoModel;
import com.pellevex.anjia.lock.searchlock.model.LockInfoModelImpl;
import com.pellevex.anjia.lock.searchlock.view.LockInfoView;
import com.pellevex.anjia.vo.AddLockVo;

public class LockInfoPresenterImpl implements LockInfoPresenter,LockInfoModelImpl.AddLockInfoListener {

    private LockInfoView view;
    private LockInfoModel model;

    public LockInfoPresenterImpl(LockInfoView view) {
        this.view = view;
        // The model is created here rather than injected, so each presenter has its own instance.
        model = new LockInfoModelImpl();
    }

    @Override
    public void addLockInfo(AddLockVo addLockVo) {
        view.showProgress();
        model.addUserLock(addLockVo,this);
    }

    @Override
    public void addSuccess() {
        view.addLockSuccess();
    }

    @Override
    public void addFail(String msg) {
        view.AddLockFail(msg);
    }
}
