/*
 * Tests the Bluetooth entrance gate screen against the BLE module's service under Robolectric.
 * setUp binds BleService and records, as hex text, every characteristic the app writes. tapGate
 * signs in, puts one gate into Constant.allSortDtos, opens EntranceGuardDeviceActivity and clicks
 * the gate so that the check frame is written. The tests then feed the gate's answers through
 * BleService.deviceNotify and read the outcome from the hint text of the latest dialog. The third
 * test checks that destroying the screen leaves the number of bound connections as it was.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.home.activities.main.EntranceGuardDeviceActivity;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tapping a Bluetooth entrance gate verifies with the gate, then opens it. */
@RunWith(RobolectricTestRunner.class)
public class OpertaionBlueToothTest {
    /**
     * The gate's address, set on the gate entry and used for every notification fed to BleService.
     */
    private static final String MAC = "C4:BE:84:00:08:01";
    /** frames the app wrote to the gate's module, as hex text */
    private final List<String> written = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Bluetooth is switched on in the shadow adapter before the screen looks for it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        // This bind receives the binder that Host.prepare registered for BleService, giving the
        // test its own view of the writes.
        app.bindService(new Intent(app, BleService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((BleService.LocalBinder) service).getService(new BleCallBack() {
                    @Override
                    public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic c, int status) {
                        written.add(PublicDataHandler.byteToString(c.getValue()));
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Test
    public void gateOpensAfterItAcceptsTheCheck() throws Exception {
        EntranceGuardDeviceActivity screen = tapGate("13900002081");
        // the gate accepts the check and gives its check number; the app sends the open command
        BleService.deviceNotify(MAC, answer(0x00, 0, 0, 0, 0, 0x5A));
        // A second entry after the check frame is the open command.
        waitFor("open command", () -> written.size() >= 2);
        // Expected from the gate's unlock password "135790" and the last data byte of the answer
        // above, 0x5A.
        byte[] open = InstructionSet.buildOpenEntrance("135790", (byte) 0x5A);
        assertEquals(PublicDataHandler.byteToString(open), written.get(1));
        // A status 0x00 answer to the open command must lead to the success hint.
        BleService.deviceNotify(MAC, answer(0x00));
        waitFor("result", () -> "开门成功".equals(hint()));
    }

    @Test
    public void gateRefusingTheCheckIsAFailure() throws Exception {
        tapGate("13900002082");
        // A first data byte of 0xFF refuses the check.
        BleService.deviceNotify(MAC, answer(0xFF));
        waitFor("result", () -> "开门失败,稍后再试".equals(hint()));
        // Only the check frame was written, so no open command follows a refusal.
        assertEquals(1, written.size());
    }

    @Test
    public void closingTheGateScreenLetsGoOfTheBluetoothService() throws Exception {
        // Counts connections already bound, including setUp's, so the comparison after destroy is
        // against this number.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        Host.signIn("13900002083");
        AllBottomPopDtos gate = new AllBottomPopDtos();
        gate.setBluetoothMac(MAC);
        gate.setUnlockPassword("135790");
        // allSortDtos is static and shared across tests, so each test replaces it with its own
        // gate.
        Constant.allSortDtos = new ArrayList<>(Collections.singletonList(gate));
        // Runs the screen through its whole lifecycle, down to destroy.
        Robolectric.buildActivity(EntranceGuardDeviceActivity.class).setup().pause().stop().destroy();
        // An equal count means every binding the screen made was released.
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    /** The gate screen as the entrance pop-up opens it, and a tap on the gate; returns when the check was sent. */
    private EntranceGuardDeviceActivity tapGate(String phone) throws Exception {
        Host.signIn(phone);
        AllBottomPopDtos gate = new AllBottomPopDtos();
        gate.setStyle(2);
        gate.setOnline(false);
        gate.setAuthencateAccessType(1);
        gate.setLockName("1栋大门");
        gate.setBluetoothMac(MAC);
        // This password must reappear inside the expected open command.
        gate.setUnlockPassword("135790");
        Constant.allSortDtos = new ArrayList<>(Collections.singletonList(gate));
        EntranceGuardDeviceActivity screen = Robolectric.buildActivity(EntranceGuardDeviceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // An explicit measure and layout at 480×800 binds the first row, so
        // findViewHolderForAdapterPosition(0) returns a holder to click rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("check frame", () -> !written.isEmpty());
        // The check frame must begin with the bytes 43 46 in the hex text.
        assertEquals("43 46", written.get(0).substring(0, 5));
        return screen;
    }

    private static String hint() {
        // Null until a dialog has been shown; otherwise the text of that dialog's tv_hint view.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString();
    }

    /** A gate's "CF" answer: three link bytes, the head, the data (first the status, 0xFF a refusal), the check. */
    private static byte[] answer(int... data) {
        // Six bytes plus the data: three link bytes left at zero, two head bytes, the data, then
        // one check byte that CalculationCheck fills in; answer(0xFF) is therefore 7 bytes long.
        byte[] r = new byte[6 + data.length];
        r[3] = 'C';
        r[4] = 'F';
        for (int i = 0; i < data.length; i++) {
            r[5 + i] = (byte) data[i];
        }
        return PublicDataHandler.CalculationCheck(r);
    }

    /** As Host.waitFor, with the screen's clock moving on (its sends are delayed). */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moves the main looper's clock on 10 ms each round, so the screen's delayed sends
            // come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
