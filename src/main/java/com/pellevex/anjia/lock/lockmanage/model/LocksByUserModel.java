/*
 * Declares the lock-management operations run against the server: listing locks and a lock's
 * users, deleting sub-users and locks, syncing lock info, renaming a user, confirming an added
 * lock, remote unlocking and adding or deleting user keys. Each operation takes a callback
 * interface with an onSuccess and an onFailure method, and its result arrives through that
 * interface rather than as a return value, so callers must be ready for either callback later.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.dto.LockUsesDto;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.vo.EHomeLockVo;
import com.pellevex.anjia.lock.lockmanage.vo.SynchronizationLockInfoVo;
import com.pellevex.anjia.lock.lockmanage.vo.UserKeyVo;

import java.util.List;

public interface LocksByUserModel {

    void getLocksByUser(GetLocksByUserListener listener);

    void getUsersByLock(GetUsersByLockListener listener, String bluetoothMac, String gatewayAddress);

    /**
     * The sub-user is identified by the lock's Bluetooth MAC and the sub-user name; results go
     * through DeleteSubUserListener, which deleteLock shares.
     */
    void deleteSubUser(DeleteSubUserListener listener, String bluetoothMac, String subUserName, String type, String msgId, String supplierType, String gatewayAddress);

    void synchronizationLockInfo(SynchronizationLockInfoListener listener, SynchronizationLockInfoVo lockInfoVo);

    /**
     * Reuses DeleteSubUserListener, so a successful lock deletion also reports a message string.
     */
    void deleteLock(DeleteSubUserListener listener, String bluetoothMac, String supplierType, String gatewayAddress);

    void modifyUserName(ModifyUserNameListener modifyUserNameListener, int id, String subUserName, String aliasName);

    void confirmAddLock(ConfirmAddLockListener confirmAddLockListener, long lockUserId,String msgId);

    /**
     * Unlike the earlier methods, these two take the VO first and the listener second, and their
     * listeners receive the whole BaseDto on success rather than a string.
     */
    void openEHomeLock(EHomeLockVo vo, OpenEHomeLockListener lockListener);

    void addAndDeleteUserKey(UserKeyVo vo, AddAndDeleteUserKeyListener addAndDeleteUserKeyListener);

    interface GetLocksByUserListener {
        void onSuccess(List<LocksDto> locks);

        void onFailure(String error);
    }

    interface GetUsersByLockListener {
        void onSuccess(List<LockUsesDto> users);

        void onFailure(String error);
    }

    interface DeleteSubUserListener {
        void onSuccess(String msg);

        void onFailure(String msg);
    }


    interface SynchronizationLockInfoListener {
        void onSuccess();

        void onFailure(String msg);
    }

    interface ModifyUserNameListener {
        void onSuccess();

        void onFailure(String msg);
    }

    interface ConfirmAddLockListener {
        void onSuccess(String successInfo);

        void onFailure(String msg);
    }

    interface OpenEHomeLockListener {
        void onSuccess(BaseDto dto);

        void onFailure(String failureInfo);
    }

    interface AddAndDeleteUserKeyListener {
        void onSuccess(BaseDto dto);

        void onFailure(String failureInfo);
    }
}
