package com.pellevex.anjia.lock;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.lock.searchlock.model.LockInfoModelImpl;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.vo.AddLockVo;

import java.util.concurrent.atomic.AtomicReference;

/** For the lock tests: the lock server's address as the start sets it, and a lock the user has added earlier. */
public final class Locks {
    private Locks() {
    }

    /** What GetBasicInfoPresenterImpl sets from the start's smartLockServer. */
    public static void server() {
        Constant.Gateway.smartLockRootUrl = "https://api.doorservice.example/smartapi";
    }

    /** The signed-in user has added this Bluetooth lock (through the app's own add-lock model). */
    public static void added(String mac, String name, String adminPwd, String openPwd) {
        AddLockVo vo = new AddLockVo();
        vo.setBluetoothMac(mac);
        vo.setManagerPassword(adminPwd);
        vo.setUnlockPassword(openPwd);
        vo.setLockName(name);
        vo.setSupplierType("Self_Built");
        vo.setLockMode("live");
        AtomicReference<String> result = new AtomicReference<>();
        new LockInfoModelImpl().addUserLock(vo, new LockInfoModelImpl.AddLockInfoListener() {
            @Override
            public void addSuccess() {
                result.set("ok");
            }

            @Override
            public void addFail(String msg) {
                result.set(msg);
            }
        });
        Host.waitFor("lock added", () -> result.get() != null);
        if (!"ok".equals(result.get())) {
            throw new AssertionError(result.get());
        }
    }
}
