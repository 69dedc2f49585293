package com.pellevex.anjia.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.searchlock.model.LockInfoModelImpl;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.vo.AddLockVo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** For the lock tests: the lock server's address as the start sets it, a lock the user has added earlier, the lock list and its menu. */
public final class Locks {
    private Locks() {
    }

    /** What GetBasicInfoPresenterImpl sets from the start's smartLockServer. */
    public static void server() {
        Constant.Gateway.smartLockRootUrl = "https://api.doorservice.example/smartapi";
    }

    /** The signed-in user's profile, as the login screen fetches it after a login. */
    public static void profile(String phone) {
        if (SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null) == null) {
            new LoginModelImpl().getUserInfo();
            Host.waitFor("profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null) != null);
        }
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

    public static RecyclerView rows(Activity a, int id, int atLeast) {
        RecyclerView rv = a.findViewById(id);
        Host.waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /** The row of the lock with this name. */
    public static View named(RecyclerView rv, String lockName) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (lockName.equals(((TextView) row(rv, i).findViewById(R.id.tv_lock_name)).getText().toString())) {
                return row(rv, i);
            }
        }
        throw new AssertionError("no lock " + lockName);
    }

    public static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // a list answered again after it was laid out has no rows until it is laid out anew
        Host.waitFor("row " + position, () -> {
            if ((holder[0] = rv.findViewHolderForAdapterPosition(position)) == null) {
                rv.measure(0, 0);
                rv.layout(0, 0, 480, 2000);
            }
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /**
     * My locks' screen. Its radar turns for ever (repeat count Integer.MAX_VALUE, which Robolectric
     * plays through frame by frame): it is stopped before the screen is shown.
     */
    public static LockManagerListActivity lockList() {
        ShadowChoreographer.setPaused(true);
        ActivityController<LockManagerListActivity> c = Robolectric.buildActivity(LockManagerListActivity.class)
                .create().start().postCreate(null).resume();
        c.get().findViewById(R.id.img_lock_in).getAnimation().cancel();
        c.get().findViewById(R.id.img_lock_out).getAnimation().cancel();
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return c.visible().get();
    }

    /** My locks' screen, a lock's popup item, then the admin password asked before it. */
    public static Intent fromLockMenu(String lockName, int item, String adminPwd) {
        LockManagerListActivity list = lockList();
        View lock = named(rows(list, R.id.rv_lock_manager, 1), lockName);
        lock.findViewById(R.id.tv_manager).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(item).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText(adminPwd);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

}
