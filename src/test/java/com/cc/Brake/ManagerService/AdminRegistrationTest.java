/*
 * Drives the BLE admin-registration services end to end under Robolectric, with the test playing
 * the reader's side. The search service is created and fed fake scan results, one carrying the
 * reader's name, so that it starts the connection service. The test then answers over a shadowed
 * GATT link: each step waits for a frame the phone writes, checks its bytes and replies by firing
 * a notification on the notify characteristic. Broadcasts from both services are recorded in
 * heard. Shared static state (the connection mode, managerAction and the current plate) is set in
 * setUp, and the connection mode is put back in tearDown.
 */
package com.cc.Brake.ManagerService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.StartupHelper;
import com.pellevex.anjia.bluetooth.UUID;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.BlueToothManager;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.Mark_Bit;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Registering the phone with a barrier over BLE: the search for the barrier's reader, then its setting mode. */
@RunWith(RobolectricTestRunner.class)
public class AdminRegistrationTest {
    /**
     * Address given to the device named like the reader; connect() checks that the manager chose
     * this device and tells the GATT shadow it is connected to it.
     */
    private static final String MAC = "C4:BE:84:00:0A:01";
    private Application app;
    /**
     * Broadcast actions received, cut to the text after the last dot, e.g. the CONN_OK action is
     * kept as "CONN_OK"; tests compare the whole ordered list, so any extra recorded broadcast
     * fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private ServiceController<Service_BLE_addManagerRegis_Search> search;
    private ServiceController<Service_BLE_addManagerRegis_Conn> conn;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    /**
     * Connection mode as it was before setUp changed it; Mark_Bit's object outlives the test, so
     * tearDown restores this value.
     */
    private int connMode;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connMode = Mark_Bit.getObject().getConnMode();
        Mark_Bit.getObject().setConnMode(Mark_Bit.connMode_Single_Brake); // not 3, the open path
        // Value 0 gives the delete path checked in registrationDeletesThePlate;
        // registrationRewritesThePlate sets 2 instead.
        AppPrefs.managerAction = 0;
        LicensePlateDto plate = new LicensePlateDto();
        plate.setLicensePlateNumber("粤B12345");
        // The id "5a01" comes back as the bytes 0x5a, 0x01 inside the setting-mode frame.
        plate.setLicensePlateId("5a01");
        StartupHelper.getInstance().currentBrake = plate;
        IntentFilter f = new IntentFilter();
        // Only these five actions are recorded; the receiver sits on the application, so it hears
        // both the search and the connection service.
        for (String a : new String[]{"com.cc.SearchAppointBLE.Service_SearchAppointNameBLE_Super.CONNING",
                "com.cc.Brake.Service_addManagerRegis_Conn.CONN_OK", "com.cc.Brake.ADDOK", "com.cc.Brake.DELE", "com.cc.Brake.ERR"}) {
            f.addAction(a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            }
        }, f);
    }

    @After
    public void tearDown() {
        Mark_Bit.getObject().setConnMode(connMode);
        if (conn != null) {
            conn.destroy();
        }
        // noReaderFound destroys its search itself and nulls the field, so it is not destroyed
        // twice here.
        if (search != null) {
            search.destroy();
        }
    }

    /** The reader is found by name, the phone enters its setting mode with a new key, and the plate is deleted. */
    @Test
    public void registrationDeletesThePlate() {
        connect();
        // The predicate skips earlier writes until the latest one starts with 0x89.
        byte[] enter = gattWrite("the setting-mode frame", b -> (b[0] & 0xff) == 0x89);
        // Byte 1 is 0x0A, bytes 2..5 hold the plate id left-padded with two zero bytes, and bytes
        // 6..11 are the new key as six ASCII digits 0x30..0x39.
        assertEquals(0x0A, enter[1]);
        assertArrayEquals(new byte[]{0, 0, 0x5a, 0x01}, Arrays.copyOfRange(enter, 2, 6)); // the plate's id
        for (int i = 6; i < 12; i++) {
            assertTrue("a digit of the key", enter[i] >= 0x30 && enter[i] <= 0x39);
        }
        // ENTEROK accepts the setting mode; with managerAction 0 the next write is the delete
        // frame.
        reply("ENTEROK");
        // Expected frame built from the plate number, its id and 1, then compared byte for byte
        // with what the phone wrote.
        byte[] dele = Brake_CommandCode.getDele("粤B12345", "5a01", 1);
        gattWrite("the delete frame", b -> Arrays.equals(dele, b));
        reply("DELEOK");
        waitFor("deleted", () -> heard.contains("DELE"));
        // The connection service must stop itself once the deletion is reported.
        assertTrue(shadowOf(conn.get()).isStoppedBySelf());
        // Order matters: CONNING from the search, CONN_OK from the connection, then DELE; an ERR
        // or ADDOK anywhere would fail.
        assertEquals(Arrays.asList("CONNING", "CONN_OK", "DELE"), heard);
    }

    /** Rewriting the plate: the add frame, the barrier takes it, the time, then "ADDOK". */
    @Test
    public void registrationRewritesThePlate() {
        // Value 2 makes the registration rewrite the plate, so the add frame follows ENTEROK
        // instead of the delete frame.
        AppPrefs.managerAction = 2;
        connect();
        gattWrite("the setting-mode frame", b -> (b[0] & 0xff) == 0x89);
        reply("ENTEROK");
        byte[] add = Brake_CommandCode.getAdd_Updata("粤B12345", "5a01", 1);
        gattWrite("the add frame", b -> Arrays.equals(add, b));
        // GETADDOK acknowledges the add frame; only then is a time frame, first byte 0x92,
        // written.
        reply("GETADDOK");
        gattWrite("the time frame", b -> (b[0] & 0xff) == 0x92);
        reply("TIMEOK");
        // ADDOK after TIMEOK completes the rewrite and produces the ADDOK broadcast.
        reply("ADDOK");
        waitFor("added", () -> heard.contains("ADDOK"));
        assertTrue(shadowOf(conn.get()).isStoppedBySelf());
    }

    /** No reader answers within the search: the plate list hears of the failure. */
    @Test
    public void noReaderFound() {
        search = Robolectric.buildService(Service_BLE_addManagerRegis_Search.class).create();
        // No scan result is ever delivered, so the search has to end on its own within waitFor's
        // 20 s.
        waitFor("the search's end", () -> shadowOf(search.get()).isStoppedBySelf());
        search.destroy();
        search = null;
        // Only ERR is heard, with no CONNING, because no reader was seen.
        assertEquals(Arrays.asList("ERR"), heard);
    }

    /** Searches, lets the reader "TA Reader000" be seen, connects the registration service to it. */
    private void connect() {
        search = Robolectric.buildService(Service_BLE_addManagerRegis_Search.class).create();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan callback is registered after create returns, so results are fed only once one
        // exists.
        waitFor("a scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("C4:BE:84:00:0A:02");
        shadowOf(other).setName("TA Smartlock");
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(reader).setName("TA Reader000");
        // Iterates a copy in case a callback unregisters itself while onLeScan runs; the other
        // device is reported first, so the search has to pick the reader by name rather than take
        // the first result.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(other, -50, new byte[0]);
            cb.onLeScan(reader, -60, new byte[0]);
        }
        Intent start = null;
        // Drains every started service and keeps the last start of the connection service; if none
        // was started, start stays null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (Service_BLE_addManagerRegis_Conn.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertEquals(MAC, BlueToothManager.getObject().dDevice.getAddress());
        conn = Robolectric.buildService(Service_BLE_addManagerRegis_Conn.class, start).create().startCommand(0, 1);
        // The connection service's GATT connect created this shadow GATT; index 0 is the first one
        // on the device.
        gatt = shadowOf(BlueToothManager.getObject().dDevice).getBluetoothGatts().get(0);
        // A primary service with a write characteristic and a notify characteristic carrying a
        // descriptor, added before the connection is reported, so discovery finds the UUIDs the
        // service looks up.
        BluetoothGattService service = new BluetoothGattService(UUID.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(UUID.getNotifyCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.getDescriptorUuid(), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
    }

    /**
     * Polls until the most recently written bytes satisfy which, and returns them; each poll
     * inspects only the latest write.
     */
    private byte[] gattWrite(String what, java.util.function.Predicate<byte[]> which) {
        waitFor(what, () -> shadowOf(gatt).getLatestWrittenBytes() != null && which.test(shadowOf(gatt).getLatestWrittenBytes()));
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /** The reader's notification. */
    private void reply(String text) {
        notify.setValue(text.getBytes());
        // Delivers the change straight into the service's GATT callback, then drains the main
        // looper so the work it posted runs before the next step.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round moves the main looper clock 10 ms and sleeps 20 ms of real time so background
     * threads can progress, failing after 20 s of wall time; e.g. a 5 s delay on the looper takes
     * about 500 rounds, roughly 10 s of wall time.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the satisfying step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
