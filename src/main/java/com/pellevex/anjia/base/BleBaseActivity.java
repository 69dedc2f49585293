/*
 * Base screen that binds BleService in onCreate and sets it up when the connection arrives:
 * decoding on, initialize, bleCallBack registered and an 8000 ms connect timeout. bindService
 * delivers onServiceConnected later on the main thread, so bleCallBack, assigned just after the
 * bind call, is already set when the service is configured. When a device's services are
 * discovered, notification is enabled on CHARACTERS[1] of PRIMARY_SERVICE, with one retry.
 * onDestroy unbinds and removes the callback. Subclasses call enableNotification themselves, and
 * it returns false while the service is unbound.
 */
package com.pellevex.anjia.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.ble.ble.constants.BleUUIDS;
import com.ble.ble.util.GattUtil;

import java.util.UUID;

import org.xutils.common.util.LogUtil;

public class BleBaseActivity extends BaseActivity {
    /**
     * Null until the service connects, and again after it disconnects.
     */
    public BleService mLeService;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLeService = ((BleService.LocalBinder) service).getService(BleBaseActivity.this.bleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
            mLeService.addBleCallBack(BleBaseActivity.this.bleCallBack);
            mLeService.setConnectTimeout(8000);
        }
    };
    /**
     * Assigned in initBleService, called from onCreate.
     */
    private BleCallBack bleCallBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, BleService.class), mConnection, Context.BIND_AUTO_CREATE);
        initBleService();
    }

    private void initBleService() {
        bleCallBack = new BleCallBack() {
            // 连接设备
            @Override
            public void onConnected(String mac) {
            }

            // Waits 200 ms before the first attempt and another 200 ms before the single retry.
            // The outcome is only logged. An interrupt prints the trace and skips any remaining
            // steps.
            @Override
            public void onServicesDiscovered(final String address) {
                super.onServicesDiscovered(address);
                try {
                    Thread.sleep(200);
                    boolean success = enableNotification(address,
                            BleUUIDS.PRIMARY_SERVICE,
                            BleUUIDS.CHARACTERS[1]);
                    if (!success) {
                        Thread.sleep(200);
                        success = enableNotification(address,
                                BleUUIDS.PRIMARY_SERVICE,
                                BleUUIDS.CHARACTERS[1]);
                    }
                    LogUtil.e("Enable notification " +
                            BleUUIDS.CHARACTERS[1].toString() + ": " + success);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed only when the service was still connected. bleCallBack is
        // cleared in either case.
        unbindService(mConnection);
        if (mLeService != null) {
            mLeService.removeBleCallBack(bleCallBack);
        }
        bleCallBack = null;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction, e.g. 100 px at density 3 gives 33.33 + 0.5, truncated
     * to 33.
     */
    public  int px2dip(Context context,float pxValue){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    protected boolean enableNotification(String address, UUID serUuid,
                                         UUID charUuid) {
        boolean result = false;
        // Returns false without touching Bluetooth when the service is not bound yet.
        if (mLeService != null) {
            BluetoothGatt gatt = mLeService.getBluetoothGatt(address);
            BluetoothGattCharacteristic c = GattUtil.getGattCharacteristic(
                    gatt, serUuid, charUuid);
            result = mLeService.setCharacteristicNotification(gatt, c,
                    true);
        }
        return result;
    }

}
