/*
 * Drives the lock-management screens. Each call reads its inputs from a view, hands them to
 * LocksByUserModel with an anonymous listener, and routes the result back to a view. Which view
 * fields are set depends on the constructor used, and each method only touches certain views, so a
 * method must be called on an instance built with the matching view; for example, getUsersByLock
 * needs the LockUsesView constructor. Lock lists that load successfully are also written to the
 * local database under the current user's name.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.dto.LockUsesDto;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.model.LocksByUserModel;
import com.pellevex.anjia.lock.lockmanage.model.LocksByUserModelImpl;
import com.pellevex.anjia.lock.lockmanage.view.LockUsesView;
import com.pellevex.anjia.lock.lockmanage.view.LocksByUserView;
import com.pellevex.anjia.lock.lockmanage.view.LocksView;
import com.pellevex.anjia.lock.lockmanage.view.OpenEHomeLockView;
import com.pellevex.anjia.lock.lockmanage.vo.SynchronizationLockInfoVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.Iterator;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocksByUsePresenterImpl implements LocksByUsePresenter {
    /**
     * Only the views passed to the constructor are set and the others stay null. Several methods
     * choose their view by checking which one is non-null.
     */
    private LocksByUserView view;
    private LockUsesView usesView;
    private LocksView locksView;
    private LocksByUserModel model;
    private OpenEHomeLockView openEHomeLockView;


    /**
     * Used by the screen that calls getLocksByUser, syncLockinfo and openEHomeLock. These read
     * view and openEHomeLockView.
     */
    public LocksByUsePresenterImpl(LocksByUserView view, OpenEHomeLockView openEHomeLockView) {
        this.view = view;
        this.openEHomeLockView = openEHomeLockView;
        model = new LocksByUserModelImpl();
    }

    /**
     * Supports getUsersByLock, modifyUserName and deleteSubUser, all of which read usesView.
     */
    public LocksByUsePresenterImpl(LockUsesView usesView) {
        this.usesView = usesView;
        model = new LocksByUserModelImpl();
    }

    /**
     * Supports getAdminLocks, deleteLock, confirmAddLock and deleteSubUser, all of which read
     * locksView.
     */
    public LocksByUsePresenterImpl(LocksView view) {
        this.locksView = view;
        model = new LocksByUserModelImpl();
    }

    /**
     * No progress indicator is shown here, yet both outcomes hide it. The success path calls view
     * directly, so view must be set.
     */
    @Override
    public void getLocksByUser() {
        model.getLocksByUser(new LocksByUserModel.GetLocksByUserListener() {
            @Override
            public void onSuccess(List<LocksDto> Dtos) {
                view.hideProgress();
                view.onSuccess(Dtos);
                //在成功获取数据的时候保存数据到数据库
                upDateCache(Dtos);
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.hideProgress();
                    view.onFailure(msg);

                }
            }
        });
    }

    @Override
    public void getUsersByLock() {
        usesView.showProgress();
        model.getUsersByLock(new LocksByUserModel.GetUsersByLockListener() {

            @Override
            public void onSuccess(List<LockUsesDto> Dtos) {
                usesView.hideProgress();
                // getAdminUser drops every entry of type 1 and returns null when none remain, so
                // the view receives either a filtered list or null.
                usesView.onSuccess(getAdminUser(Dtos));
            }

            @Override
            public void onFailure(String msg) {
                usesView.hideProgress();
                usesView.onFailure(msg);
            }
        }, usesView.getMac(), usesView.getGatewayAddress());
    }

    @Override
    public void deleteSubUser(String msgId) {
        // The progress indicator, MAC, user name and type come from locksView when it is set,
        // otherwise from usesView.
        if (locksView != null) {
            locksView.showProgress();
        } else {
            usesView.showProgress();
        }

        // Supplier type and gateway address prefer usesView instead. With only one view set, all
        // six values still come from that same view.
        model.deleteSubUser(new LocksByUserModel.DeleteSubUserListener() {
            @Override
            public void onSuccess(String msg) {
                if (locksView != null) {
                    locksView.hideProgress();
                    locksView.onDeleteSuccess(msg);
                } else {
                    usesView.hideProgress();
                    usesView.deleteSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (locksView != null) {
                    locksView.hideProgress();
                    locksView.showMsg(msg);
                } else {
                    usesView.hideProgress();
                    usesView.showMsg(msg);
                }
            }
        }, locksView != null ? locksView.getMac() : usesView.getMac(), locksView != null ? locksView.getUserName() : usesView.getUserName(), locksView != null ? locksView.getType() : usesView.getType(), msgId, usesView != null ? usesView.getSupplierType() : locksView.getSupplierType(), usesView != null ? usesView.getGatewayAddress() : locksView.getGatewayAddress());
    }

    @Override
    public void syncLockinfo() {
        // Sends the MAC, temporary password, battery level and unlock records read from view. A
        // success reports an empty message to onSyncSuccess.
        model.synchronizationLockInfo(new LocksByUserModel.SynchronizationLockInfoListener() {
            @Override
            public void onSuccess() {
                view.onSyncSuccess("");
            }

            @Override
            public void onFailure(String msg) {
                view.onSyncFail(msg);
            }
        }, new SynchronizationLockInfoVo(view.getMac(), view.getTempPassword(), view.getBattery(), view.unlockRecords()));
    }

    @Override
    public void deleteLock() {
        locksView.showProgress();
        // Reuses the delete-sub-user listener type. Both outcomes are reported to locksView.
        model.deleteLock(new LocksByUserModel.DeleteSubUserListener() {
            @Override
            public void onSuccess(String msg) {
                locksView.hideProgress();
                locksView.onDeleteSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                locksView.hideProgress();
                locksView.showMsg(msg);
            }
        }, locksView.getMac(), locksView.getSupplierType(), locksView.getGatewayAddress());
    }

    /**
     * Makes the same request as getLocksByUser but shows progress first and reports to locksView.
     * The list is cached the same way.
     */
    @Override
    public void getAdminLocks() {
        locksView.showProgress();
        model.getLocksByUser(new LocksByUserModel.GetLocksByUserListener() {
            @Override
            public void onSuccess(List<LocksDto> Dtos) {
                locksView.hideProgress();
                locksView.onSuccess(Dtos);
                //在成功获取数据的时候保存数据到数据库
                upDateCache(Dtos);
            }

            @Override
            public void onFailure(String msg) {
                locksView.hideProgress();
                if (locksView != null) {
                    locksView.showMsg(msg);
                    locksView.onFailure();
                }
            }
        });
    }

    /**
     * Stamps each lock with the current user's name, taken from view if it is set, otherwise from
     * locksView. It then replaces that user's cached rows: the existing rows for that name are
     * deleted before the new list is saved, so fetching again does not stack up copies.
     */
    private void upDateCache(List<LocksDto> dtos) {
        if (EmptyUtils.isNotEmpty(dtos)) {
            for (LocksDto dto : dtos) {
                dto.setCurrentUserName(view == null ? locksView.getUserName() : view.getUserName());
            }
        }
        try {
            //删除当前用户之前本地存储的数据
            AxdApplication.DB.delete(LocksDto.class, WhereBuilder.b("currentUserName", "=", view == null ? locksView.getUserName() : view.getUserName()));
            AxdApplication.DB.save(dtos);
        } catch (DbException e) {
            // Database errors are printed and are not reported to any view.
            e.printStackTrace();
        }
    }

    @Override
    public void modifyUserName() {
        usesView.showProgress();
        // A success reuses the view's deleteSuccess callback. The user id, user name and
        // getAnotherName value all come from usesView.
        model.modifyUserName(new LocksByUserModel.ModifyUserNameListener() {
            @Override
            public void onSuccess() {
                usesView.hideProgress();
                usesView.deleteSuccess();
            }

            @Override
            public void onFailure(String msg) {
                usesView.hideProgress();
                usesView.showMsg(msg);
            }
        }, usesView.getUserId(), usesView.getUserName(), usesView.getAnotherName());
    }

    @Override
    public void confirmAddLock(long id, String msgId) {
        locksView.showProgress();
        // Accepts a pending add-lock message identified by id and msgId. A success is reported
        // through onDeleteSuccess.
        model.confirmAddLock(new LocksByUserModel.ConfirmAddLockListener() {
            @Override
            public void onSuccess(String msg) {
                locksView.hideProgress();
                locksView.onDeleteSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                locksView.hideProgress();
                locksView.showMsg(msg);
            }
        }, id, msgId);
    }

    @Override
    public void openEHomeLock() {
        // The vo is read again from the view inside each callback and passed back with the result.
        model.openEHomeLock(openEHomeLockView.getEhomeLockVo(), new LocksByUserModel.OpenEHomeLockListener() {
            @Override
            public void onSuccess(BaseDto baseDto) {
                openEHomeLockView.openEHomeLockSuccess(baseDto.getMsg(), openEHomeLockView.getEhomeLockVo());
            }

            @Override
            public void onFailure(String msg) {
                openEHomeLockView.openEHomeLockFailuer(msg, openEHomeLockView.getEhomeLockVo());
            }
        });
    }

    private List<LocksDto> getAdminLock(List<LocksDto> list) {
        if (list == null) {
            return null;
        } else {
            for (Iterator<LocksDto> iterator = list.iterator(); iterator.hasNext(); ) {
                LocksDto locksDto = iterator.next();
                if (locksDto.getType() == 0) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Removes entries of type 1 in place. For example, types [0,1,0] leave two entries, while [1]
     * leaves none and the empty result is returned as null; a null input also returns null.
     */
    private List<LockUsesDto> getAdminUser(List<LockUsesDto> list) {
        if (list == null) {
            return null;
        } else {
            for (Iterator<LockUsesDto> iterator = list.iterator(); iterator.hasNext(); ) {
                LockUsesDto lockUsesDto = iterator.next();
                if (lockUsesDto.getType() == 1) {
                    iterator.remove();
                }
            }
            if (list.size() == 0) {
                return null;
            }
        }
        return list;
    }
}
