/*
 * Robolectric tests drive the Bluetooth lock screens by clicking real views and building each next
 * activity from the intent the previous one started. The test plays the lock's side: it waits for
 * an expected Bluetooth write, then answers through BleService.deviceNotify with a reply and a
 * status byte. Results are checked in Store, whose "locks" and "lockUsers" tables the app fills
 * through the server routes. Every test depends on setUp having prepared the host, the routes and
 * Doors and signed PHONE in. Asynchronous outcomes are awaited with Host.waitFor or Doors.waitFor
 * before anything is asserted.
 */
package com.pellevex.anjia.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.lock.homelock.activities.LockInfoActivity;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.lockstate.activities.ChangeLockPasswordActivity;
import com.pellevex.anjia.lock.searchlock.activities.SearchLockActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wifilock.activity.SelectLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: add a Bluetooth lock (my locks → add → Bluetooth), enrol a door card on it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddLockTest {
    /**
     * Account the tests sign in with; lock() only matches rows stored under this user name, so
     * locks of other users never satisfy it.
     */
    static final String PHONE = "13900006013";

    /**
     * Runs before each test, in this order: host, lock server routes and Doors are prepared before
     * signing in, and the lock profile for PHONE is set up after the sign-in.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Locks.server();
        Doors.prepare();
        Host.signIn(PHONE);
        Locks.profile(PHONE);
    }

    /**
     * First stored lock whose MAC and owner both match, or null when there is none; the refusal
     * test asserts that null, and other tests poll until it appears or goes away.
     */
    static JSONObject lock(String mac) {
        return Store.first("locks", l -> mac.equals(l.getString("bluetoothMac")) && PHONE.equals(l.getString("userName")));
    }

    @Test
    public void addsAFoundBluetoothLockAndSetsItsUnlockPassword() {
        String mac = "C8:FD:19:00:30:01";
        LockManagerListActivity list = Locks.lockList();
        list.findViewById(R.id.img_addlock).performClick();
        // Each screen is built from the intent its predecessor started, so the extras passed along
        // reach the next activity as they would in the app.
        SelectLockActivity select = Robolectric.buildActivity(SelectLockActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.rl_bloote).performClick();
        SearchLockActivity search = Robolectric.buildActivity(SearchLockActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The lock is advertised only after a LE scan callback is registered, so the search
        // screen's scan is running to receive it.
        Host.waitFor("scan", () -> !shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Doors.advertise("SML-8A2F", mac);
        // Waits for exactly one row, the advertised lock, then connects to it.
        RecyclerView found = Locks.rows(search, R.id.rv_searcher, 1);
        Locks.row(found, 0).findViewById(R.id.btn_connect).performClick();

        LockInfoActivity info = Robolectric.buildActivity(LockInfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.et_lock_name)).setText("大门");
        ((EditText) info.findViewById(R.id.et_admin_pwd)).setText("12");
        // A two-digit admin password is rejected with a toast asking for a 6 to 8 digit admin
        // password; eight digits then pass and start the next screen.
        info.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入6-8位数字管理员密码", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_admin_pwd)).setText("86421357");
        info.findViewById(R.id.btn_next).performClick();

        ChangeLockPasswordActivity set = Robolectric.buildActivity(ChangeLockPasswordActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.et_lock_old_pwd)).setText("3690");
        ((EditText) set.findViewById(R.id.et_lock_new_pwd)).setText("3691");
        // The two fields must match: 3690 against 3691 gives the "enter the same password" toast,
        // so the second field is set to 3690 before confirming again.
        set.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入相同的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_lock_new_pwd)).setText("3690");
        set.findViewById(R.id.btn_ok).performClick();
        // Each expected write is answered with its reply at status 0: 45 30 with E0, then 45 31
        // with E1; the second write is only awaited after the first reply.
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 31");
        BleService.deviceNotify(mac, Doors.answer("E1", 0));
        // Adding counts as done once the lock row is stored and a dialog holding yes_btn is shown;
        // both are polled because they arrive asynchronously.
        Doors.waitFor("added", () -> lock(mac) != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn) != null);
        // The stored row keeps the name, the admin password and the unlock password typed on the
        // three screens.
        assertEquals("大门", lock(mac).getString("lockName"));
        assertEquals("86421357", lock(mac).getString("managerPassword"));
        assertEquals("3690", lock(mac).getString("unlockPassword"));

        // A freshly built list shows the added lock as its single row, found by name.
        LockManagerListActivity list2 = Locks.lockList();
        RecyclerView rv = Locks.rows(list2, R.id.rv_lock_manager, 1);
        Locks.named(rv, "大门");
    }

    @Test
    public void aSearchFindingMoreLocksThanTheRadarHasRoomForListsThemAll() {
        // The search screen is built with no intent; only its list of found locks is under test.
        SearchLockActivity search = Robolectric.buildActivity(SearchLockActivity.class).setup().get();
        Host.waitFor("scan", () -> !shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // i from 10 to 39 advertises thirty locks, each with its own name and MAC.
        for (int i = 10; i < 40; i++) {
            Doors.advertise("SML-" + i, "C8:FD:19:00:31:" + i);
        }
        // A spot search that never ends ignores a timeout's interrupt: it is stopped instead.
        Thread main = Thread.currentThread();
        // If listing has not returned after 30 seconds, the watchdog stops the test thread, so the
        // test fails instead of hanging.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(30_000);
                main.stop();
            } catch (InterruptedException e) {
            }
        });
        watchdog.start();
        try {
            Locks.rows(search, R.id.rv_searcher, 30);
        } finally {
            // Interrupting wakes the sleeping watchdog; its empty catch lets it end without
            // touching the test thread, whether rows returned or threw.
            watchdog.interrupt();
        }
        // Besides thirty list rows, the radar container rl_search_lock must hold thirty children,
        // one per found lock.
        assertEquals(30, ((android.view.ViewGroup) search.findViewById(R.id.rl_search_lock)).getChildCount());
    }

    @Test
    public void aLockRefusingTheAdminPasswordIsNotAdded() {
        String mac = "C8:FD:19:00:30:02";
        // The unlock-password screen is opened directly with the extras it reads: the lock's MAC,
        // its name and the admin password to send.
        android.content.Intent it = new android.content.Intent(RuntimeEnvironment.getApplication(), ChangeLockPasswordActivity.class);
        it.putExtra("mMac", mac);
        it.putExtra("lockName", "北门");
        it.putExtra("adminPwd", "11111111");
        ChangeLockPasswordActivity set = Robolectric.buildActivity(ChangeLockPasswordActivity.class, it).setup().get();
        ((EditText) set.findViewById(R.id.et_lock_old_pwd)).setText("4321");
        ((EditText) set.findViewById(R.id.et_lock_new_pwd)).setText("4321");
        set.findViewById(R.id.btn_ok).performClick();
        Doors.waitForWrite("45 30");
        // Status 0xFF on the E0 reply refuses the admin password: the app shows the
        // wrong-admin-password toast and stores no lock.
        BleService.deviceNotify(mac, Doors.answer("E0", 0xFF));
        Doors.waitFor("refused", () -> "管理员密码错误,请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(lock(mac));
    }

    @Test
    public void enrolsADoorCardThenDeletesTheLock() {
        String mac = "C8:FD:19:00:30:03";
        // Seeds a lock for this MAC with its name, admin password and unlock password.
        Locks.added(mac, "储物间", "50505050", "6060");
        LockManagerListActivity list = Locks.lockList();
        RecyclerView rv = Locks.rows(list, R.id.rv_lock_manager, 1);
        Locks.named(rv, "储物间").findViewById(R.id.tv_manager).performClick();
        // The lock's menu is a PopupWindow; its door-card item opens a dialog asking for the admin
        // password.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tb_door_card).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("50505050");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // 45 30 is answered with E0, then 45 36 with E6, both status 0; the app then toasts that a
        // door card can be added by holding it to the lock.
        Doors.waitForWrite("45 30");
        BleService.deviceNotify(mac, Doors.answer("E0", 0));
        Doors.waitForWrite("45 36");
        BleService.deviceNotify(mac, Doors.answer("E6", 0));
        Doors.waitFor("ready for a card", () -> "可以添加门卡了，请把卡贴到锁".equals(ShadowToast.getTextOfLatestToast()));
        // the card held to the lock: kind 0 (door card), number 7
        BleService.deviceNotify(mac, Doors.answer("DA", 0, 7));
        // The card reported as kind 0 becomes a lockUsers row of type 2 for this MAC. Its user
        // name is the MAC without colons followed by the card number in four digits, so number 7
        // gives the twelve MAC hex digits plus 0007.
        Doors.waitFor("card user", () -> Store.first("lockUsers", u -> mac.equals(u.getString("bluetoothMac")) && u.getIntValue("type") == 2) != null);
        assertEquals(mac.replace(":", "") + "0007", Store.first("lockUsers", u -> mac.equals(u.getString("bluetoothMac")) && u.getIntValue("type") == 2).getString("userName"));

        // The first popup is dismissed before the menu is reopened, so getLatestPopupWindow
        // returns the new one.
        pop.dismiss();
        Locks.named(rv, "储物间").findViewById(R.id.tv_manager).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete_lock).performClick();
        // Confirming deletion removes the lock row and also every lockUsers row with its MAC, the
        // card user included.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Host.waitFor("deleted", () -> lock(mac) == null);
        assertTrue(Store.find("lockUsers", u -> mac.equals(u.getString("bluetoothMac"))).isEmpty());
    }
}
