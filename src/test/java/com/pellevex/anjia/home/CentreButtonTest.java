/*
 * Robolectric tests for the centre button on a signed-in user's main screen. Tapping it opens the
 * device sheet, whose tiles authorise a car's gate, prompt the user to bind a room, or open a
 * Bluetooth lock with its password; holding it runs voice recognition. Choreographer frames are
 * paused in setUp, so waitFrames and tapOneLight move the main looper on in 16 ms steps to drive
 * the button's animation and let server answers land. startMain keeps its controller in a static
 * field so tearDown can pause, stop and destroy the screen after each test, and tearDown also
 * resets the speech stub.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.ble.ble.BleService;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.register.addCar.AddCarActivity;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.lock.Locks;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.InstructionSet;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The centre button (安心点): the device sheet of a signed-in user and what its tiles do. */
@RunWith(RobolectricTestRunner.class)
public class CentreButtonTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Each test starts signed out, before its own Host.signIn.
        Constant.isLogin = false;
        // the centre button pulses without end while the user has devices: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The speech stub's answer is cleared so a phrase set in one test is not heard in the
        // next.
        SpeechRecognizer.setTestAnswer(null);
        if (mainScreen != null) {   // the next test's sign-in is not to reach this screen
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
    }

    /** As Host.waitFor, moving the clock a frame at a time. */
    static void waitFrames(String what, BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline is wall-clock time, because the looper's clock moves only when idleFor
        // is called.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass moves the clock 16 ms, about one frame, then sleeps 10 ms of real time so
            // work on other threads can progress before the check repeats.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /**
     * Held statically so that tearDown can reach and destroy the screen started by any test.
     */
    static org.robolectric.android.controller.ActivityController<MainUI> mainScreen;

    static MainUI startMain() {
        mainScreen = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = mainScreen.get();
        // One frame runs first, then MainScreenTest.drain is applied to the new screen before it
        // is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MainScreenTest.drain(main);
        return main;
    }

    /** A tap on the centre button: its arcs swing out and back twice (a step a frame), then the sheet opens. */
    static void tapOneLight(MainUI main) {
        View light = main.findViewById(R.id.lock_main_ui);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, unlike the press-and-hold
        // used for listening.
        light.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        light.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // 200 frames of 16 ms move the clock 3.2 s on, covering the arcs' swings and the opening
        // of the sheet.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A finger's tap on a tile (the tiles take touches, not clicks). */
    static void touch(View tile) {
        long t = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static List<LicensePlateDto> plates() {
        try {
            // A null result from the database becomes an empty list, so callers can check its size
            // without a null guard.
            List<LicensePlateDto> l = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
            return l == null ? java.util.Collections.emptyList() : l;
        } catch (Exception e) {
            // The checked exception becomes an AssertionError, so plates() can be called inside a
            // BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    @Test
    public void addedCarsGateIsAuthorisedFromTheSheet() throws Exception {
        Host.signIn("13900004401");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        // The plate typed on the add-car screen must later appear as the label of the sheet's
        // first tile.
        type(add, R.id.et_car_number, "粤B4401A");
        add.findViewById(R.id.btn_add_car_submit).performClick();
        waitFrames("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());

        MainUI main = startMain();
        // The tap waits until the plate is in the local database, because the sheet is built from
        // the user's devices.
        waitFrames("the user's devices", () -> plates().size() == 1);
        tapOneLight(main);
        // the sheet: the car's gate, then the community door
        waitFrames("the sheet's tiles", () -> main.findViewById(R.id.rl_one) != null);
        assertEquals("粤B4401A", ((TextView) main.findViewById(R.id.tv_one)).getText().toString());
        touch(main.findViewById(R.id.rl_one));
        waitFrames("authorised", () -> "授权成功,请安心出闸!".equals(ShadowToast.getTextOfLatestToast()));
        // The gate is marked open both in the server's car record and in the local plate row.
        assertTrue(Store.first("cars", c -> "粤B4401A".equals(c.getString("License_plate_number"))).getBooleanValue("open"));
        assertTrue(plates().get(0).isOpen());
    }

    @Test
    public void withoutARoomTheDoorTileOffersToBindOne() throws Exception {
        Host.signIn("13900004402");
        MainUI main = startMain();
        waitFrames("the devices answer", () -> true);
        tapOneLight(main);
        waitFrames("bind prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        // The prompt is kept before drain runs, and its positive button must then start the
        // room-binding screen as a new bind.
        Dialog prompt = ShadowDialog.getLatestDialog();
        MainScreenTest.drain(main);
        prompt.findViewById(R.id.btn_pos).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindRoomActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isNewBind", false));
    }

    @Test
    public void holdingTheButtonAndSayingTheCarsPhraseAuthorisesItsGate() throws Exception {
        String phone = "13900004403";
        Host.signIn(phone);
        JSONObject car = new JSONObject();
        car.put("user_name", phone);
        car.put("License_plate_number", "粤B4403A");
        car.put("License_plate_id", "4403");
        // The car is stored for this phone with the plate that the voice phrase points at.
        Store.add("cars", car);
        // the opening phrase recorded for the car on the voice screen, as its server keeps it
        JSONObject phrase = new JSONObject();
        phrase.put("userName", phone);
        phrase.put("deviceTypeName", "USER_CAR");
        phrase.put("identifyRef", "粤B4403A");
        phrase.put("type", 1);
        phrase.put("text", "芝麻开门");
        Store.add("voices", phrase);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainUI main = startMain();
        waitFrames("the user's devices", () -> plates().size() == 1);
        View light = main.findViewById(R.id.lock_main_ui);
        long t = SystemClock.uptimeMillis();
        // Only the press is sent here, and the button stays held until the listening dialog with
        // its voice view shows.
        light.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFrames("listening", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.my_voice_view) != null);
        // The recognised text is set before the finger lifts, so the release delivers 芝麻开门, which
        // matches the stored phrase.
        SpeechRecognizer.setTestAnswer("芝麻开门");
        // The release takes the current uptime as its event time, so the event spans the whole
        // hold.
        light.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The wait ends when the car record's open flag turns true, after which the dialog must
        // show the authorised plate.
        waitFrames("authorised", () -> car.getBooleanValue("open"));
        waitFrames("the authorisation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_license) != null);
        assertEquals("粤B4403A", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_license)).getText().toString());
    }

    @Test
    public void theLockTileOpensMyLockOverBluetoothWithItsPassword() throws Exception {
        String phone = "13900004404";
        String mac = "C8:FD:19:00:44:04";
        // The lock server and the door stub are prepared before sign-in, and the lock is added for
        // this phone after it.
        Locks.server();
        Doors.prepare();
        Host.signIn(phone);
        Locks.added(mac, "前门", "24681357", "1357");

        MainUI main = startMain();
        ImageView light = main.findViewById(R.id.lock_main_ui);
        // The button's drawable switching to img_mainui_logo_after marks that the user's devices
        // have loaded.
        waitFrames("the user's devices", () -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.img_mainui_logo_after);
        tapOneLight(main);
        waitFrames("the sheet's tiles", () -> main.findViewById(R.id.rl_one) != null);
        assertEquals("前门", ((TextView) main.findViewById(R.id.tv_one)).getText().toString());
        touch(main.findViewById(R.id.rl_one));
        waitFrames("the password asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_admin_pwd)).setText("1357");
        ask.findViewById(R.id.btn_confirm).performClick();
        // the lock checks the password, then opens and reports its battery
        Doors.waitForWrite("45 34 0C 01");
        BleService.deviceNotify(mac, Doors.answer("E4", InstructionSet.orSum("1357")));
        Doors.waitForWrite("45 34 0C 00");
        BleService.deviceNotify(mac, Doors.answer("E4", 4, 0, 0, 0, 0, 0));
        // The test passes once an unlock record for this lock's address and this phone appears in
        // the store.
        Doors.waitFor("the opening recorded", () -> Store.first("unlockRecords",
                r -> mac.equals(r.getString("bluetoothMac")) && phone.equals(r.getString("userName"))) != null);
    }
}
