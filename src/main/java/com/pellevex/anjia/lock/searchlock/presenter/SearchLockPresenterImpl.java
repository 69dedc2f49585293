/*
 * Scans for Bluetooth LE devices whose names contain "SML" and reports them through the Handler
 * supplied by the caller. searchLock tells the view a search has begun, arms a one-shot timer and
 * starts a scan. The scan callback adds each new device, keyed by address, to bleDeviceList and
 * posts message 1 carrying it. When the timer fires it posts 3 if any device has been found and 2
 * otherwise. bleDeviceList is never cleared, so a device found in an earlier search is not posted
 * again.
 */
package com.pellevex.anjia.lock.searchlock.presenter;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pellevex.anjia.lock.searchlock.view.SearchLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchLockPresenterImpl implements SearchLockPresenter {

    private static final String SMART_LOCK_NAME="SML";//智能锁名字

    private static final String WIFI_LOCK_NAME = "HZXLOCK";

    private SearchLockView view;
    //搜索最长时间1分钟
    private static final int SEARCH_TIMEOUT = 1 * 60 * 1000;
    //扫描蓝牙的回调函数
    private BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Owned by the caller; it receives what 1 with a BluetoothDevice in obj, and what 2 or 3 with
     * no payload.
     */
    private Handler handler;

    private Timer timer;

    /**
     * Used by both the scan callback and the timer thread. The list outlives a single search, so
     * the timer's size check also counts devices from earlier searches.
     */
    private List<BluetoothDevice> bleDeviceList = new ArrayList<BluetoothDevice>();

    public SearchLockPresenterImpl(SearchLockView view,Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /**
     * TargetApi records that startLeScan and LeScanCallback need API 18. It silences the lint
     * check but adds no runtime guard.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void searchLock() {
        view.onSearching();

        // The timer fires once, after SEARCH_TIMEOUT. It only posts a message and does not stop
        // the scan. A new search cancels the last one's timer; stopping leaves it, as its message
        // is what enables the search button again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (bleDeviceList != null && bleDeviceList.size() > 0) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        // Fires once after 60000 ms on Timer's own background thread, and the task reaches the UI
        // only through the handler.
        timer.schedule(tt, SEARCH_TIMEOUT);
        // A new callback object is made for each search, and stopSearchLock hands this same object
        // to stopLeScan to identify the scan.
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Devices with no advertised name are dropped. The test is a case-sensitive
                // substring match, so "MYSML1" passes and "sml" does not.
                if(device != null && device.getName() != null && device.getName().contains(SMART_LOCK_NAME)){
                    // Duplicates are detected by MAC address, so a lock seen many times during a
                    // scan is posted once.
                    if(bleDeviceList != null && bleDeviceList.size()>0){
                        boolean isDeviceExisted = false;
                        for (BluetoothDevice bd:bleDeviceList) {
                            if (device.getAddress() != null && device.getAddress().equals(bd.getAddress())){
                                isDeviceExisted = true;
                                break;
                            }
                        }
                        if (!isDeviceExisted){
                            bleDeviceList.add(device);
                            // obj carries the BluetoothDevice itself for the handler to read.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = device;
                            handler.sendMessage(message);
                        }
                    }else {
                        // With an empty list there is nothing to compare against, so the device is
                        // added and posted directly.
                        bleDeviceList.add(device);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = device;
                        handler.sendMessage(message);
                    }
                }
            }
        };
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void stopSearchLock() {
        // Does nothing before the first searchLock, since there is no callback yet to identify a
        // scan.
        if(leScanCallback != null){
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }
}
