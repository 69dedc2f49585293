// Stand-in for the BLE module library (com.ble.ble), a device link (door units, locks, key cabinets)
// that can't be had. A plain stand-in that lets the screens' code run: connect(mac) connects at once
// (onConnected, then onServicesDiscovered), send(mac, data) to a connected module is written
// (onCharacteristicWrite with the data, GATT_SUCCESS), disconnect(mac) ends the link (onDisconnected).
// Callbacks come in order on one callback thread, as the platform's GATT callbacks do. No module
// answers by itself; a test may hand in a module's notification with deviceNotify(mac, data).
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ble.ble.constants.BleUUIDS;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps each link's state in a map keyed by address and runs every callback on one single-thread
 * executor, so callbacks reach the registered BleCallBacks in the order the calls queued them.
 * Because CONNECTED is only set when the queued connect step runs, send() called right after
 * connect() returns false until that step has run. The static list of running instances lets
 * deviceNotify reach each service that has the address connected.
 */
public class BleService extends Service {
    private static final List<BleService> RUNNING = new CopyOnWriteArrayList<>();

    private final LocalBinder binder = new LocalBinder();
    private final List<BleCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BleService-callbacks");
            t.setDaemon(true);
            return t;
        }
    });

    public class LocalBinder extends Binder {
        public BleService getService(BleCallBack callBack) {
            addBleCallBack(callBack);
            return BleService.this;
        }
    }

    /** For tests: the module at mac sends a notification (CHARACTERS[1]) with this value. */
    public static void deviceNotify(final String mac, byte[] value) {
        final BluetoothGattCharacteristic c = characteristic(1, value);
        for (final BleService s : RUNNING) {
            if (s.getConnectionState(mac) != BluetoothProfile.STATE_CONNECTED) continue;
            s.callbackThread.execute(new Runnable() {
                @Override
                public void run() {
                    for (BleCallBack cb : s.callBacks) cb.onCharacteristicChanged(mac, c);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RUNNING.add(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        RUNNING.remove(this);
        callbackThread.shutdown();
        super.onDestroy();
    }

    public boolean initialize() {
        return true;
    }

    public void setDecode(boolean decode) {
    }

    public void setConnectTimeout(int timeoutMillis) {
    }

    public void setMaxConnectedNumber(int max) {
    }

    public void setAutoConnect(String mac, boolean autoConnect) {
    }

    public void startReadRssi(String mac, int intervalMillis) {
    }

    public void addBleCallBack(BleCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeBleCallBack(BleCallBack callBack) {
        callBacks.remove(callBack);
    }

    public int getConnectionState(String mac) {
        Integer state = mac == null ? null : states.get(mac);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    public boolean connect(final String mac, boolean autoConnect) {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return false;
        if (getConnectionState(mac) != BluetoothProfile.STATE_DISCONNECTED) return true;
        states.put(mac, BluetoothProfile.STATE_CONNECTING);
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                if (getConnectionState(mac) != BluetoothProfile.STATE_CONNECTING) return;
                states.put(mac, BluetoothProfile.STATE_CONNECTED);
                for (BleCallBack cb : callBacks) cb.onConnected(mac);
                for (BleCallBack cb : callBacks) cb.onServicesDiscovered(mac);
            }
        });
        return true;
    }

    public boolean send(String mac, byte[] data) {
        return send(mac, data, false);
    }

    public boolean send(final String mac, byte[] data, boolean encode) {
        if (data == null || getConnectionState(mac) != BluetoothProfile.STATE_CONNECTED) return false;
        final BluetoothGattCharacteristic c = characteristic(0, data);
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                for (BleCallBack cb : callBacks) cb.onCharacteristicWrite(mac, c, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    public void disconnect(final String mac) {
        if (mac == null || states.remove(mac) == null) return;
        callbackThread.execute(new Runnable() {
            @Override
            public void run() {
                for (BleCallBack cb : callBacks) cb.onDisconnected(mac);
            }
        });
    }

    public void disconnectAll() {
        for (String mac : states.keySet()) disconnect(mac);
    }

    public void closeBluetoothGatt(String mac) {
        if (mac != null) states.remove(mac);
    }

    /** No platform GATT connection stands behind the stand-in's links. */
    public BluetoothGatt getBluetoothGatt(String mac) {
        return null;
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return gatt != null && characteristic != null && gatt.setCharacteristicNotification(characteristic, enable);
    }

    private static BluetoothGattCharacteristic characteristic(int index, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BleUUIDS.CHARACTERS[index],
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value.clone());
        return c;
    }
}
