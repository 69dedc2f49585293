/*
 * Sends the two password-change requests for a smart lock to the gateway over xUtils HTTP and
 * reports each outcome to a listener given per request. Each request turns its
 * PasswordManagementVo into POST parameters, parses the reply as a LockBaseDto, and treats code
 * 200 as success and any other code as a failure carrying the server's message. A transport error
 * gives a fixed network message instead. After a successful unlock-password change, the lock's
 * entry is also removed from the JSON list kept in shared preferences.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.LocalOpenLockDto;
import com.pellevex.anjia.lock.dto.LockBaseDto;
import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class PasswordManagementModelImpl implements PasswordManagementModel {
    /**
     * Posts to the manager-password endpoint. The cancel and finish callbacks are empty, so on
     * cancellation the listener is never called.
     */
    @Override
    public void getAdmin(final getAdminListener listener, final PasswordManagementVo vo) {
        x.http().post(HttpUtil.convertVo2Params(vo, Constant.Gateway.smartLockRootUrl + "/smartLock/modifyManagerPwd.do"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LockBaseDto lockBaseDto = JSON.parseObject(result, LockBaseDto.class);
                // Only code 200 counts as success, and the success text is then a fixed string
                // rather than the server's msg.
                switch (lockBaseDto.getCode()) {
                    case 200:
                        listener.onAdminSuccess("修改成功");
                        break;
                    default:
                        listener.onAdminFailure(lockBaseDto.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onAdminFailure("网络异常，请稍后再试……");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Follows the same flow as getAdmin but uses the unlock-password endpoint, and adds a cleanup
     * of the local cache on success.
     */
    @Override
    public void getLock(final getLockListener listener, final PasswordManagementVo vo) {
        x.http().post(HttpUtil.convertVo2Params(vo, Constant.Gateway.smartLockRootUrl + "/smartLock/modifyUnlockPwd.do"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LockBaseDto lockBaseDto = JSON.parseObject(result, LockBaseDto.class);
                switch (lockBaseDto.getCode()) {
                    case 200:
                        listener.onLockSuccess("修改成功");
                        // This runs after the listener has been told of success, so the view
                        // reacts before the cached entry is removed, and any error here cannot
                        // turn the result into a failure.
                        updateLocatData(vo.getBluetoothMac());
                        break;
                    default:
                        listener.onLockFailure(lockBaseDto.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onLockFailure("网络异常，请稍后再试……");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除本地缓存中该锁的本地开锁密码
     *
     * @param mac 锁的蓝牙MAC地址
     */
    private void updateLocatData(String mac) {
        try {
            if (!TextUtils.isEmpty(mac)) {
                // The whole cache is one JSON string that defaults to empty, so if nothing is
                // stored the method ends here.
                String local_open_lock_pwd = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");
                if (!TextUtils.isEmpty(local_open_lock_pwd)) {
                    List<LocalOpenLockDto> dtos = JSON.parseArray(local_open_lock_pwd, LocalOpenLockDto.class);
                    if (EmptyUtils.isNotEmpty(dtos)) {
                        for (LocalOpenLockDto dto : dtos) {
                            // Entries match on the exact bluetooth MAC. Only the first match is
                            // removed, and the shortened list is then written back under the same
                            // key.
                            if (mac.equals(dto.getBluetoothMac())) {
                                dtos.remove(dto);
                                SharedPreferencesUtil.write("AXD", "local_open_lock_pwd", JSON.toJSONString(dtos));
                                // Returning right after the remove stops the for-each loop from
                                // stepping over the changed list, which could otherwise throw
                                // ConcurrentModificationException.
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and storage errors are only printed, so the caller never learns of them.
            e.printStackTrace();
        }
    }

    /**
     * These callbacks serve the manager-password change, and each one receives a message ready to
     * show.
     */
    public interface getAdminListener {
        void onAdminSuccess(String msg);

        void onAdminFailure(String msg);
    }

    /**
     * These callbacks serve the unlock-password change. Success is reported before the cached
     * local password is cleared.
     */
    public interface getLockListener {
        void onLockSuccess(String msg);

        void onLockFailure(String msg);
    }
}
