/*
 * Walks through adding a Wi-Fi lock from the lock list to an unlock from the main screen, using
 * the local server, lock and door helpers. setUp signs in PHONE and sets the phone's Wi-Fi
 * connection to the SSID "Home-5G". Each screen is built from the intent that the screen before it
 * started, because Robolectric records started intents but does not launch them. Along the way the
 * test checks the Wi-Fi password and admin password checks, the box joining, the box and lock
 * being found, the pairing, the stored lock record, and an unlock record. The second test checks
 * that the tick on a tapped lock stays on its row while more locks are found.
 */
package com.pellevex.anjia.wifilock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.lock.Locks;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.lockstate.activities.ChangeLockPasswordActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.WifiModule;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wifilock.activity.ConfigurationListActivity;
import com.pellevex.anjia.wifilock.activity.ConnectWifiActivity;
import com.pellevex.anjia.wifilock.activity.SelectLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Job: add a Wi-Fi lock (my locks → add → Wi-Fi): set the gateway box up on the phone's Wi-Fi, find
 * it and the lock, pair them over the box's channel, then name the lock and set its passwords; the
 * lock then opens from the main screen through the box (the lock station).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLockTest {
    static final String PHONE = "13900006020";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Locks.server();
        Doors.prepare();
        Host.signIn(PHONE);
        Locks.profile(PHONE);
        // The WifiInfo with SSID "Home-5G" is set as the WifiManager's connection, and
        // ConnectWifiActivity is expected to show that name.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home-5G");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void setsUpTheBoxPairsItWithTheLockAndAddsTheLock() {
        String lockMac = "C8:FD:19:00:40:01";
        LockManagerListActivity list = Locks.lockList();
        list.findViewById(R.id.img_addlock).performClick();
        // The intent started by the add button is used to build SelectLockActivity directly.
        SelectLockActivity select = Robolectric.buildActivity(SelectLockActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.rl_WiFi).performClick();

        ConnectWifiActivity connect = Robolectric.buildActivity(ConnectWifiActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("Home-5G", ((TextView) connect.findViewById(R.id.tv_now_wifi)).getText().toString());
        connect.findViewById(R.id.btn_add).performClick();
        // With the password field empty, the add button is answered with this toast before any box
        // set-up starts.
        assertEquals("请输入Wifi密码!", ShadowToast.getTextOfLatestToast());
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("wifi-secret");
        connect.findViewById(R.id.btn_add).performClick();
        // Two things must both hold: the latest dialog has a btn_ok, and WifiModule reports that
        // the box has joined.
        Host.waitFor("box set up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null
                && WifiModule.joined());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        ConfigurationListActivity config = Robolectric.buildActivity(ConfigurationListActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        RecyclerView boxes = config.findViewById(R.id.rl_box);
        Host.waitFor("box found", () -> boxes.getAdapter().getItemCount() == 1);
        // The lock is advertised only after the box is listed, so the lock list fills only once a
        // box is known.
        Doors.advertise("SML-40A1", lockMac);
        RecyclerView locks = config.findViewById(R.id.rl_lock);
        Host.waitFor("lock found", () -> locks.getAdapter().getItemCount() == 1);
        config.findViewById(R.id.btn_start).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it.
        Doors.waitFor("paired", () -> shadowOf(config).peekNextStartedActivity() != null);
        // After pairing, the box's MAC maps to the lock's MAC.
        assertEquals(lockMac, WifiModule.pairedLock(WifiModule.MAC));

        Intent next = shadowOf(config).getNextStartedActivity();
        // The "wifi_ip" extra carries WifiModule.MAC.
        assertEquals(WifiModule.MAC, next.getStringExtra("wifi_ip"));
        ChangeLockPasswordActivity set = Robolectric.buildActivity(ChangeLockPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.et_lock_name)).setText("入户门");
        ((EditText) set.findViewById(R.id.et_lock_old_pwd)).setText("123");
        ((EditText) set.findViewById(R.id.et_lock_new_pwd)).setText("246810");
        set.findViewById(R.id.btn_ok).performClick();
        // An admin password of "123" has 3 characters and is refused; "1234" has 4 and is
        // accepted.
        assertEquals("请输入4到8位管理员密码", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_lock_old_pwd)).setText("1234");
        set.findViewById(R.id.btn_ok).performClick();
        Host.waitFor("added", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn) != null);
        // The lock is found in the store by the Bluetooth MAC it was advertised with.
        JSONObject lock = Store.first("locks", l -> lockMac.equals(l.getString("bluetoothMac")));
        assertEquals("入户门", lock.getString("lockName"));
        assertEquals(1, lock.getIntValue("supplierType"));
        assertEquals(WifiModule.MAC, lock.getString("gatewayAddress"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // the lock opens from the main screen: the centre button, then its tile in the sheet (through the box)
        ShadowChoreographer.setPaused(true);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        ImageView light = main.findViewById(R.id.lock_main_ui);
        // The centre button's image changes to img_mainui_logo_after; the test waits for that as
        // the sign the user's devices have loaded.
        Doors.waitFor("the user's devices", () -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.img_mainui_logo_after);
        long t = SystemClock.uptimeMillis();
        light.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up comes 50 ms after the down, which keeps the press a tap and not a long press.
        light.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Doors.waitFor("the sheet", () -> main.findViewById(R.id.rl_one) != null);
        assertEquals("入户门", ((TextView) main.findViewById(R.id.tv_one)).getText().toString());
        View tile = main.findViewById(R.id.rl_one);
        t = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The unlock counts as done once unlockRecords holds a record with this lock's MAC and
        // this user.
        Doors.waitFor("opened", () -> Store.first("unlockRecords", r -> lockMac.equals(r.getString("bluetoothMac"))
                && PHONE.equals(r.getString("userName"))) != null);
    }

    @Test
    public void keepsTheTappedLockCheckedWhenAnotherLockIsFound() {
        // This screen is built without an intent, so the lock search runs on its own, without the
        // earlier set-up steps.
        ConfigurationListActivity config = Robolectric.buildActivity(ConfigurationListActivity.class).setup().get();
        RecyclerView locks = config.findViewById(R.id.rl_lock);
        Doors.advertise("SML-40A1", "C8:FD:19:00:40:01");
        Host.waitFor("first lock", () -> locks.getAdapter().getItemCount() == 1);
        // A new search is started before each further lock is advertised.
        config.findViewById(R.id.tv_search_bluetooth).performClick();
        Doors.advertise("SML-40A2", "C8:FD:19:00:40:02");
        Host.waitFor("second lock", () -> locks.getAdapter().getItemCount() == 2);
        lockRow(locks, 1).performClick();
        config.findViewById(R.id.tv_search_bluetooth).performClick();
        Doors.advertise("SML-40A3", "C8:FD:19:00:40:03");
        Host.waitFor("third lock", () -> locks.getAdapter().getItemCount() == 3);
        // Row 1 was tapped, so after a third lock is found its tick is VISIBLE and row 0's tick is
        // INVISIBLE.
        assertEquals(View.INVISIBLE, lockRow(locks, 0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, lockRow(locks, 1).findViewById(R.id.iv_checked).getVisibility());
    }

    static View lockRow(RecyclerView list, int position) {
        // The RecyclerView must be measured and laid out before it has view holders; otherwise
        // findViewHolderForAdapterPosition returns null for that position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
