package com.pellevex.anjia.entranceguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.server.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The doors' and locks' side for this part's tests: Bluetooth on, a device seen by a scan, frames the app wrote. */
public final class Doors {
    /** Frames the app wrote to a module, as PublicDataHandler.byteToString text, in order. */
    public static final List<String> WRITTEN = Collections.synchronizedList(new ArrayList<String>());
    /** The BLE module the screens bind. */
    public static BleService module;
    /** Modules whose link is up and whose services were found. */
    static final java.util.Set<String> READY = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private Doors() {
    }

    /** Bluetooth on, and a listener on the BLE module that records what the app writes (call after Host.prepare()). */
    public static void prepare() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WRITTEN.clear();
        READY.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, BleService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                module = ((BleService.LocalBinder) service).getService(new BleCallBack() {
                    @Override
                    public void onServicesDiscovered(String mac) {
                        READY.add(mac);
                    }

                    @Override
                    public void onDisconnected(String mac) {
                        READY.remove(mac);
                    }

                    @Override
                    public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic c, int status) {
                        WRITTEN.add(PublicDataHandler.byteToString(c.getValue()));
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the app's link to the module at mac is up and the screens have heard of it. */
    public static void waitForLink(String mac) {
        waitFor("link to " + mac, () -> READY.contains(mac));
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the screens' link callbacks", () -> System.currentTimeMillis() > settled);
    }

    /** The n-th room of the i-th community of the property offices' directory (servers' stand-in). */
    public static JSONObject room(int community, int n) {
        String number = Store.table("communities").get(community).getString("communityNumber");
        return Store.find("rooms", r -> number.equals(r.getString("communityNumber"))).get(n);
    }

    /** A device advertising under this name is seen by every scan running now. */
    public static void advertise(String name, String mac) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, -50, new byte[0]);
        }
    }

    /** Waits until the app has written a frame whose text starts with this head (e.g. "42 43" for "BC"). */
    public static String waitForWrite(final String head) {
        waitFor("a frame " + head, () -> find(head) != null);
        return find(head);
    }

    /**
     * As Host.waitFor, and the screens' clock moves on meanwhile (10 ms each 20 ms), so their delayed
     * steps (a send 250 ms after the link is up, timeouts) run.
     */
    public static void waitFor(String what, BooleanSupplier done) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String find(String head) {
        synchronized (WRITTEN) {
            for (String s : WRITTEN) {
                if (s.startsWith(head)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * A door's or lock's answer: three link bytes, the command head (e.g. "CD"), the data bytes (the
     * first is the status, 0xFF a refusal), then the XOR check the app's frames end with.
     */
    public static byte[] answer(String head, int... data) {
        byte[] r = new byte[3 + 2 + data.length + 1];
        r[3] = (byte) head.charAt(0);
        r[4] = (byte) head.charAt(1);
        for (int i = 0; i < data.length; i++) {
            r[5 + i] = (byte) data[i];
        }
        return PublicDataHandler.CalculationCheck(r);
    }
}
