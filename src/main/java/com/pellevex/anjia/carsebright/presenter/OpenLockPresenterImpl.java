/*
 * Opens a lock by its id through a model when the device is online, and reports the result to the
 * view. When offline, it tells the view the open failed and saves the request to the local
 * database. The class is itself the listener for both the open call and the status check, so the
 * model's callbacks land on its own methods.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.carsebright.model.OpenLockModel;
import com.pellevex.anjia.carsebright.model.OpenLockModelImpl;
import com.pellevex.anjia.carsebright.view.OpenLockView;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.vo.OpenLockVo;

import org.xutils.ex.DbException;

public class OpenLockPresenterImpl implements
        OpenLockPresenter,
        OpenLockModelImpl.OnOpenLockListener,
        OpenLockModelImpl.OnCheckOrderListener {

    private OpenLockView mOpenLockView;
    private OpenLockModel mOpenLockModel;

    public OpenLockPresenterImpl(OpenLockView openLockView) {
        this.mOpenLockView = openLockView;
        this.mOpenLockModel = new OpenLockModelImpl();
    }

    @Override
    public void openLock() {
        // Progress is hidden in onSuccess and onFailure for the online branch, and directly in the
        // offline branch.
        mOpenLockView.showProcess();
        if (NetUtil.isNetOnline()) {
            // The lock id and the target URL both come from the view. Passing this as the listener
            // routes the result to onSuccess or onFailure.
            mOpenLockModel.openLock(this, new OpenLockVo(mOpenLockView.getId()), mOpenLockView.getURL());
        } else {
            mOpenLockView.hideProcess();
            mOpenLockView.openFail("当前网络不可用,请检查网络!");
            try {
                // The user has already been told the open failed. A database error here is only
                // printed and does not reach the view.
                AxdApplication.DB.save(new OpenLockVo(mOpenLockView.getId()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckOrderStatue() {
        // No progress is shown for a status check, so the check callbacks do not hide it.
        mOpenLockModel.checkOrderStatues(this, new OpenLockVo(mOpenLockView.getId()));
    }

    @Override
    public void onSuccess(String msg) {
        mOpenLockView.hideProcess();
        mOpenLockView.openSuccess(msg);
    }

    @Override
    public void onFailure(String msg, Throwable e) {
        mOpenLockView.hideProcess();
        mOpenLockView.openFail(msg);
    }

    @Override
    public void onCheckSuccess(String msg) {
        mOpenLockView.checkSuccess(msg);
    }

    @Override
    public void onCheckFailure(String msg, Throwable e) {
        mOpenLockView.checkFail(msg);
    }
}
