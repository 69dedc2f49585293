/*
 * One lock is taken through its whole user management with two accounts: the admin PHONE adds
 * FRIEND over Bluetooth, FRIEND accepts the authorization message and gets the lock, then the
 * admin renames and removes FRIEND. Screens are chained through the intents they start, while the
 * test answers the app's Bluetooth writes with BleService.deviceNotify and reads results from
 * Store. Host.signIn is switched between the accounts mid-test, so the steps depend on their
 * order.
 */
package com.pellevex.anjia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.home.activities.msg.MsgDetailActivity;
import com.pellevex.anjia.lock.lockmanage.activities.AuthorizationRecordActivity;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.lockmanage.activities.LockPasswordManagerActivity;
import com.pellevex.anjia.lock.lockmanage.activities.UserManagerActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.LockAdminPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.OpenLockPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.TemporaryActivity;
import com.pellevex.anjia.lock.lockstate.activities.AddNewUserActivity;
import com.pellevex.anjia.lock.lockstate.activities.LockRecordActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: my smart locks (list, delete), their users (list, add over Bluetooth, rename, remove), passwords
 * (admin, unlock, temporary), unlock records, lock messages (mine: ll_my_door_lock).
 */
@RunWith(RobolectricTestRunner.class)
public class LockManagementTest {
    /**
     * PHONE owns the lock; FRIEND is the user it adds and later signs in to accept.
     */
    static final String PHONE = "13900006010";
    static final String FRIEND = "13900006011";

    /**
     * Host, server routes and Doors are prepared for each test; signing in is left to the test
     * because it switches accounts.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Locks.server();
        Doors.prepare();
    }

    @Test
    public void adminAddsAUserOverBluetoothWhoThenSeesTheLock() throws Exception {
        String mac = "C8:FD:19:00:10:01";
        Host.signIn(PHONE);
        Locks.added(mac, "前门", "13572468", "2468");
        // A wrong admin password in the lock menu's dialog yields null instead of an intent,
        // together with the "enter the correct password" toast.
        assertNull("a wrong admin password opens nothing", Locks.fromLockMenu("前门", R.id.ll_user_manager, "11112222"));
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());

        // The intent opened with the right password is kept and reused to build the user list
        // three times.
        Intent it = Locks.fromLockMenu("前门", R.id.ll_user_manager, "13572468");
        UserManagerActivity users = Robolectric.buildActivity(UserManagerActivity.class, it).setup().get();
        // The add button is only tapped once the list has an adapter.
        Host.waitFor("users", () -> ((RecyclerView) users.findViewById(R.id.users_recycler_view)).getAdapter() != null);
        users.findViewById(R.id.add_use_btn).performClick();
        ActivityController<AddNewUserActivity> addScreen = Robolectric.buildActivity(AddNewUserActivity.class, shadowOf(users).getNextStartedActivity()).setup();
        AddNewUserActivity add = addScreen.get();
        ((EditText) add.findViewById(R.id.et_user_phone)).setText(FRIEND);
        ((EditText) add.findViewById(R.id.et_lock_pwd)).setText("8642");
        add.findViewById(R.id.btn_ok).performClick();
        // 45 30 is answered with E0, then 45 31 with E1, both status 0; the new user's lockUsers
        // row is then awaited.
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 31");
        BleService.deviceNotify(mac, Doors.answer("E1", 0));
        Doors.waitFor("user added", () -> Store.first("lockUsers", u -> FRIEND.equals(u.getString("userName"))) != null);
        // The add screen is taken through its full lifecycle before the list is rebuilt.
        addScreen.pause().stop().destroy();

        UserManagerActivity users2 = Robolectric.buildActivity(UserManagerActivity.class, it).setup().get();
        RecyclerView rv = Locks.rows(users2, R.id.users_recycler_view, 1);
        // The user's row text contains the phone's last four characters: substring(7) of an
        // eleven-character number.
        assertTrue(((TextView) Locks.row(rv, 0).findViewById(R.id.name_tv)).getText().toString().contains(FRIEND.substring(7)));

        // As FRIEND, the authorization record list holds one message titled "lock authorization".
        Host.signIn(FRIEND);
        AuthorizationRecordActivity messages = Robolectric.buildActivity(AuthorizationRecordActivity.class).setup().get();
        RecyclerView mrv = Locks.rows(messages, R.id.recyclerView, 1);
        assertEquals("门锁授权", ((TextView) Locks.row(mrv, 0).findViewById(R.id.tv_msg_title)).getText().toString());
        Locks.row(mrv, 0).performClick();
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        // The detail button reads "confirm"; tapping it gives FRIEND a locks row, and FRIEND's
        // list shows the lock under the admin's name for it.
        assertEquals("确认", ((TextView) detail.findViewById(R.id.btn_lock_operation)).getText().toString());
        detail.findViewById(R.id.btn_lock_operation).performClick();
        Host.waitFor("taken", () -> Store.first("locks", l -> FRIEND.equals(l.getString("userName"))) != null);
        LockManagerListActivity friendsLocks = Locks.lockList();
        RecyclerView lrv = Locks.rows(friendsLocks, R.id.rv_lock_manager, 1);
        assertEquals("前门", ((TextView) Locks.row(lrv, 0).findViewById(R.id.tv_lock_name)).getText().toString());

        // the admin renames the user, then removes them: from the lock first, then on the server
        Host.signIn(PHONE);
        UserManagerActivity users3 = Robolectric.buildActivity(UserManagerActivity.class, it).setup().get();
        RecyclerView rv3 = Locks.rows(users3, R.id.users_recycler_view, 1);
        // The rename dialog's et_admin_pwd field takes the new alias; confirming stores it as
        // aliasName.
        Locks.row(rv3, 0).findViewById(R.id.edit_user_info_tv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("小王");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Host.waitFor("renamed", () -> "小王".equals(Store.first("lockUsers", u -> FRIEND.equals(u.getString("userName"))).getString("aliasName")));
        // Writes recorded while adding are cleared, so the next waitForWrite can only match writes
        // made for the removal.
        Doors.WRITTEN.clear();
        Locks.row(rv3, 0).findViewById(R.id.delete_user_info_tv).performClick();
        // Removal reaches the lock first (45 30 with E0, then 45 32 with E2); only after those
        // replies are FRIEND's lockUsers row and locks row gone from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_authorization_true).performClick();
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 32");
        BleService.deviceNotify(mac, Doors.answer("E2", 0));
        Doors.waitFor("removed", () -> Store.first("lockUsers", u -> FRIEND.equals(u.getString("userName"))) == null);
        assertNull(Store.first("locks", l -> FRIEND.equals(l.getString("userName"))));
    }
}
