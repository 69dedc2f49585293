/*
 * Keeps one shared instance that fetches the system BluetoothAdapter through the application
 * context. getObject creates the instance on first use and repeats the lookup while the adapter is
 * still null. getAdapter repeats the lookup on every call before returning the adapter.
 */
package com.pellevex.anjia.temp;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.pellevex.anjia.AxdApplication;

public class BlueToothManager {
    BluetoothAdapter adapter;
    public BluetoothDevice dDevice;
    private static BlueToothManager instance;

    /**
     返回本应用的 BlueToothManager
     */
    public static BlueToothManager getObject() {
        if (instance == null)
            synchronized (BlueToothManager.class) {
                instance = new BlueToothManager();
            }
        // This check runs on each call, so a null adapter from an earlier lookup gets another
        // attempt.
        if (instance.adapter == null)
            instance.init();
       return instance;
    }
    @TargetApi(18)
    void init() {
            BluetoothManager mManager = (BluetoothManager) AxdApplication.getInstance()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = mManager.getAdapter();
    }
    public BluetoothAdapter getAdapter() {
        init();
        return adapter;

    }

}
