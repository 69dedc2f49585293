/*
 * Tests cover each screen of a lock's password menu and its unlock record list, all reached
 * through the lock's menu with its admin password. Each test seeds one lock with Locks.added,
 * opens a screen with passwordScreen or Locks.fromLockMenu, waits for the Bluetooth link, submits
 * the form and plays the lock's replies. It then checks the toast and the stored lock row. A
 * refusal is played by answering with status 0xFF, after which the stored passwords must still
 * hold their seeded values.
 */
package com.pellevex.anjia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.lock.lockmanage.activities.LockPasswordManagerActivity;
import com.pellevex.anjia.lock.lockmanage.activities.UpdateLockPwdActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.LockAdminPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.OpenLockPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.TemporaryActivity;
import com.pellevex.anjia.lock.lockstate.activities.LockRecordActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: a lock's passwords (admin, unlock, temporary) and its unlock records (the lock's menu). */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {
    /**
     * Account signed in by setUp; seeded locks and lock() lookups are tied to it.
     */
    static final String PHONE = "13900006012";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Locks.server();
        Doors.prepare();
        Host.signIn(PHONE);
    }

    /**
     * First stored lock with this MAC owned by PHONE, or null if none.
     */
    static JSONObject lock(String mac) {
        return Store.first("locks", l -> mac.equals(l.getString("bluetoothMac")) && PHONE.equals(l.getString("userName")));
    }

    /** The password menu of a lock, then one of its items. */
    static Intent passwordScreen(String name, String adminPwd, int item) {
        // Opens the password menu through ll_pwd_manager with the given admin password, clicks the
        // item, and returns the intent that click started without building it, so each caller
        // picks the activity class.
        LockPasswordManagerActivity menu = Robolectric.buildActivity(LockPasswordManagerActivity.class,
                Locks.fromLockMenu(name, R.id.ll_pwd_manager, adminPwd)).setup().get();
        menu.findViewById(item).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * The same password goes into both fields, the new one and its confirmation, so the form's
     * match check passes.
     */
    static void type(android.app.Activity a, int first, int second, String pwd) {
        ((EditText) a.findViewById(first)).setText(pwd);
        ((EditText) a.findViewById(second)).setText(pwd);
    }

    @Test
    public void changesTheAdminPasswordThenTheUnlockPassword() {
        String mac = "C8:FD:19:00:20:01";
        Locks.added(mac, "后门", "24681357", "1357");
        // The controller is kept so this screen can be destroyed before the unlock-password screen
        // is opened.
        ActivityController<LockAdminPasswordActivity> adminScreen = Robolectric.buildActivity(LockAdminPasswordActivity.class,
                passwordScreen("后门", "24681357", R.id.rl_update_admin_pwd)).setup();
        LockAdminPasswordActivity admin = adminScreen.get();
        // The screen links to the lock on opening; the form is only submitted after the link is
        // up.
        Doors.waitForLink(mac);
        type(admin, R.id.et_admin_pwd_new, R.id.et_admin_pwd_new_two, "97531864");
        admin.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        // 45 30 is answered with E0, then 45 41 with EA, both status 0; the screen then finishes,
        // toasts "changed successfully" and the stored admin password becomes the new one.
        Doors.waitForWrite("45 41");
        BleService.deviceNotify(mac, Doors.answer("EA", 0));
        Doors.waitFor("changed", admin::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("97531864", lock(mac).getString("managerPassword"));
        adminScreen.pause().stop().destroy();

        // Recorded writes are cleared so the earlier 45 30 cannot satisfy the next wait.
        Doors.WRITTEN.clear();
        // The menu must now be opened with the new admin password, since the stored one changed.
        OpenLockPasswordActivity open = Robolectric.buildActivity(OpenLockPasswordActivity.class,
                passwordScreen("后门", "97531864", R.id.rl_open_lock_pwd)).setup().get();
        Doors.waitForLink(mac);
        type(open, R.id.et_open_lock_new, R.id.et_open_lock_new_two, "8080");
        open.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        // The unlock-password change uses 45 30 with E0, then 45 39 with E9; the new value is
        // polled in the stored lock.
        Doors.waitForWrite("45 39");
        BleService.deviceNotify(mac, Doors.answer("E9", 0));
        Doors.waitFor("changed", () -> "8080".equals(lock(mac).getString("unlockPassword")));
    }

    @Test
    public void theLockRefusesAWrongAdminPasswordAndTheFormChecksTheNewOne() {
        String mac = "C8:FD:19:00:20:02";
        Locks.added(mac, "侧门", "11223344", "5566");
        Intent it = passwordScreen("侧门", "11223344", R.id.rl_update_admin_pwd);
        LockAdminPasswordActivity admin = Robolectric.buildActivity(LockAdminPasswordActivity.class, it).setup().get();
        Doors.waitForLink(mac);
        ((EditText) admin.findViewById(R.id.et_admin_pwd_new)).setText("123");
        ((EditText) admin.findViewById(R.id.et_admin_pwd_new_two)).setText("123");
        // Three digits fail the form's own check with "enter the correct password" before any
        // write is made.
        admin.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) admin.findViewById(R.id.et_admin_pwd_new)).setText("99887766");
        ((EditText) admin.findViewById(R.id.et_admin_pwd_new_two)).setText("99887765");
        // A confirmation differing in its last digit gives "enter the same password".
        admin.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入相同的密码", ShadowToast.getTextOfLatestToast());

        type(admin, R.id.et_admin_pwd_new, R.id.et_admin_pwd_new_two, "99887766");
        admin.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        // the lock's admin password was changed on the lock itself: it refuses the one the app sent
        BleService.deviceNotify(mac, Doors.answer("E0", 0xFF));
        // The toast reports a wrong super admin password, and the stored admin password keeps its
        // seeded value.
        Doors.waitFor("refused", () -> "超级管理员密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11223344", lock(mac).getString("managerPassword"));
    }

    @Test
    public void theLockRefusesTheNewAdminPassword() {
        String mac = "C8:FD:19:00:20:06";
        Locks.added(mac, "书房", "12345678", "4321");
        LockAdminPasswordActivity admin = Robolectric.buildActivity(LockAdminPasswordActivity.class,
                passwordScreen("书房", "12345678", R.id.rl_update_admin_pwd)).setup().get();
        Doors.waitForLink(mac);
        type(admin, R.id.et_admin_pwd_new, R.id.et_admin_pwd_new_two, "87654321");
        admin.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 41");
        // Here the first step passes and only the EA reply carries 0xFF, so the change fails with
        // "change failed, tap again" and the stored admin password is unchanged.
        BleService.deviceNotify(mac, Doors.answer("EA", 0xFF));
        Doors.waitFor("refused", () -> "修改密码失败，请再次点击！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12345678", lock(mac).getString("managerPassword"));
    }

    /** The older unlock-password screen (nothing opens it; joined through the manifest): the admin password opens the lock's settings. */
    @Test
    public void theOlderScreenChangesTheUnlockPassword() {
        String mac = "C8:FD:19:00:20:05";
        Locks.added(mac, "储物间", "13572468", "2468");
        // Built with only the bleMac extra; the admin password is typed into et_lock_pwd, and the
        // two other fields get the new unlock password.
        UpdateLockPwdActivity update = Robolectric.buildActivity(UpdateLockPwdActivity.class,
                new Intent().putExtra("bleMac", mac)).setup().get();
        Doors.waitForLink(mac);
        ((EditText) update.findViewById(R.id.et_lock_pwd)).setText("13572468");
        type(update, R.id.et_lock_old_pwd, R.id.et_lock_new_pwd, "9090");
        update.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 39");
        BleService.deviceNotify(mac, Doors.answer("E9", 0));
        Doors.waitFor("changed", () -> "9090".equals(lock(mac).getString("unlockPassword")));
        // Beyond the stored value, the success toast must appear and no progress dialog may still
        // be showing.
        Host.waitFor("answered", () -> ShadowToast.showedToast("修改成功"));
        assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendsTheTemporaryPasswordBySms() {
        String mac = "C8:FD:19:00:20:03";
        Locks.added(mac, "车库门", "10203040", "7788");
        TemporaryActivity temp = Robolectric.buildActivity(TemporaryActivity.class,
                passwordScreen("车库门", "10203040", R.id.rl_send_pwd)).setup().get();
        // The screen shows the stored temporary password followed by "#"; the SMS carries the code
        // without the "#".
        String code = lock(mac).getString("tempPassword");
        assertEquals(code + "#", ((TextView) temp.findViewById(R.id.tv_pwd)).getText().toString());
        // Send starts an ACTION_SENDTO intent whose sms_body holds the code.
        temp.findViewById(R.id.btn_ok).performClick();
        Intent sms = shadowOf(temp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(code, sms.getStringExtra("sms_body"));
    }

    @Test
    public void showsAndDeletesUnlockRecords() {
        String mac = "C8:FD:19:00:20:04";
        Locks.added(mac, "阳台门", "55667788", "3344");
        // Two records are seeded: one by PHONE with kind 0, and a later one with no user and kind
        // 4.
        AccessRoutes.unlocked(mac, PHONE, 0, "2024-05-01 08:00:00");
        AccessRoutes.unlocked(mac, null, 4, "2024-05-02 09:30:00");
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class,
                Locks.fromLockMenu("阳台门", R.id.ll_lock_record, "55667788")).setup().get();
        // Newest first: row 0 is the later kind-4 record, labelled as a door-card unlock.
        RecyclerView rv = Locks.rows(records, R.id.lock_record_recyclerview, 2);
        assertEquals("2024-05-02 09:30:00", ((TextView) Locks.row(rv, 0).findViewById(R.id.lock_record_time)).getText().toString());
        assertEquals("门卡开锁", ((TextView) Locks.row(rv, 0).findViewById(R.id.lock_record_tv_openlock)).getText().toString());
        // Edit mode, select all, delete, then confirm in the dialog; after the "deleted
        // successfully" toast no record for this MAC remains.
        records.findViewById(R.id.lock_record_tv_compile).performClick();
        records.findViewById(R.id.lock_record_tv_all).performClick();
        records.findViewById(R.id.lock_record_ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor("deleted", () -> ShadowToast.showedToast("删除成功"));
        assertTrue(Store.find("unlockRecords", r -> mac.equals(r.getString("bluetoothMac"))).isEmpty());
    }
}
