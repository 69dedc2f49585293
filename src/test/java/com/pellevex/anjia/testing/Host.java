package com.pellevex.anjia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.ble.ble.BleService;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.server.AppServers;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.LoginVo;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app's host gives it on a device, for tests and the launcher: the servers' stand-in, the BLE
 * module's service to bind, the runtime permissions a user has granted, and time for requests to finish.
 */
public final class Host {
    public static final String PASSWORD = "123456";

    private Host() {
    }

    public static void prepare() throws Exception {
        AppServers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main looper until done() holds (answers come back on it), at most 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a page script's call as the WebView does: on its own bridge thread, and waits for it. */
    public static void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
    }

    /** An account for this phone (made as registering makes it), signed in through the app's own login model. */
    public static void signIn(String phone) throws Exception {
        if (Users.find(phone) == null) {
            Users.create(phone, SmsCodes.md5(PASSWORD));
        }
        AtomicReference<String> result = new AtomicReference<>();
        new LoginModelImpl().login(new LoginModelImpl.OnLoadImageListListener() {
            @Override
            public void onSuccess(String msg) {
                result.set("ok");
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                result.set("failed: " + msg);
            }
        }, new LoginVo(phone, SmsCodes.md5(PASSWORD), 1));
        waitFor("login", () -> result.get() != null);
        if (!"ok".equals(result.get())) {
            throw new AssertionError(result.get());
        }
        // the profile, as LoginPresenterImpl asks for it after a login
        new LoginModelImpl().getUserInfo();
        waitFor("profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null) != null);
        // what LoginActivity.loginSuccess() sets after a login
        SharedPreferencesUtil.write("AXD", "isle", false);
        Constant.isLogin = true;
    }
}
