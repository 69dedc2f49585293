/*
 * Unlocks entrance gates and ground locks over Bluetooth LE through a bound BleService. The
 * constructor binds the service and onCreate indexes devices by MAC. openEntranceGuard and
 * openLock either send a verify command at once on a live link, or ask the service to connect and
 * let onServicesDiscovered send it. Replies reach onCharacteristicChanged, which advances the
 * ACCESS_CONTROL_RESULT or LOCK_CONTROL_RESULT codes, sends the real open command after an
 * accepted verify, and reports to the listener. searcnAccess runs a separate LE scan that
 * entranceRunnable polls; leService must be bound and onCreate called before any of this.
 */
package com.pellevex.anjia.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.OpenAccessByWifiListener;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.ble.ble.constants.BleUUIDS;
import com.ble.ble.util.GattUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

public class OpertaionBlueTooth {
    public BleService leService;

    private List<AllBottomPopDtos> allSmartDevices = new ArrayList<>();//蓝牙地锁，电池换电柜的数据源
    /**
     * Keyed by MAC and filled only by the scan callback with the same objects held in entranceMac,
     * so RSSI updates land on those shared entries.
     */
    private Map<String, AllBottomPopDtos> searchedEntranceMap = new HashMap<>();//搜索到的蓝牙设备对象
    /**
     * Lookup table every callback uses to map a reply's MAC back to its device; only devices with
     * both a MAC and an unlock password get in.
     */
    private Map<String, AllBottomPopDtos> entranceMac = new ArrayMap<>();//门禁对象
    /**
     * A plain new Handler() binds to the constructing thread's Looper, so the object must be
     * created on a thread that has one.
     */
    private Handler entranceHandler = new Handler();//搜索门禁Handler
    /**
     * Counts polls of entranceRunnable during one scan; reset to 0 whenever the scan stops.
     */
    private int scanTimes;
    /**
     * Polls the running scan every 100 ms; the first run is posted by searcnAccess, and the scan
     * ends after 20 polls, or early as handled below.
     */
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanTimes < 20) {
                // Early stop: after three polls (about 300 ms) exactly one matching device has
                // been seen, so scanning longer is not needed.
                if (scanTimes == 3 && searchedEntranceMap.size() == 1) {
                    List<AllBottomPopDtos> devices = new ArrayList<>(searchedEntranceMap.values());
                    if (entranceHandler != null && entranceRunnable != null) {
                        entranceHandler.removeCallbacks(entranceRunnable);
                    }
                    if (mLeScanCallback != null) {
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                    }
                    scanTimes = 0;
                } else {
                    // Sorts by RSSI ascending and then reverses, so the strongest signal comes
                    // first, e.g. -60, -85, -70 becomes -60, -70, -85; the order is only logged
                    // here.
                    if (searchedEntranceMap.size() > 1) {
                        List<AllBottomPopDtos> devices = new ArrayList<>(searchedEntranceMap.values());
                        Collections.sort(devices, new Comparator<AllBottomPopDtos>() {
                            public int compare(AllBottomPopDtos one, AllBottomPopDtos other) {
                                return new Integer(one.getRssi()).compareTo(other.getRssi());
                            }
                        });
                        Collections.reverse(devices);
                        LogUtil.e("门禁的个数:" + devices.size() + ":" + scanTimes);
                    }
                    // Reschedules itself before counting, so the runnable keeps running until the
                    // count reaches 20.
                    entranceHandler.postDelayed(entranceRunnable, 100);
                    scanTimes++;
                    LogUtil.e("搜索的次数:" + scanTimes);
                }
            } else {//搜索20次后结束
                // stopLeScan only exists from API 18, the same guard searcnAccess uses to start
                // the scan.
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
                LogUtil.e("ACCESS_CONTROL_RESULT：" + ACCESS_CONTROL_RESULT);
                // Timeout with nothing found: records 10003, logs the failure event and stops
                // polling.
                if (searchedEntranceMap.size() < 1) {
                    if (ACCESS_CONTROL_RESULT != 10004 && searchedEntranceMap.size() == 1) {
                        List<AllBottomPopDtos> devices = new ArrayList<>(searchedEntranceMap.values());
                    } else {
                        // Constant.TIME is one shared timestamp; each stage logs the time since
                        // the previous stage and then resets it.
                        LogUtil.e("搜索门禁超时耗时:" + (System.currentTimeMillis() - Constant.TIME));
                        Constant.TIME = System.currentTimeMillis();
                        ACCESS_CONTROL_RESULT = 10003;
                        MobclickAgent.onEvent(AxdApplication.getInstance(), "click_entrance_guard_fail");//umeng 自定义事件（点击开门禁失败）
                        entranceHandler.removeCallbacks(entranceRunnable);
                        scanTimes = 0;
                    }
                }
            }
        }
    };
    private boolean isBinder;
    private BleCallBack mBleCallBack = new BleCallBack() {

        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mac, characteristic);
            // The command head taken from the raw bytes picks the branch below; byte 5 serves as
            // the device's status byte, with 0xFF meaning rejection.
            byte[] hex = characteristic.getValue();
            String head = PublicDataHandler.getCommandHead(hex);
            String pwdString = PublicDataHandler.byteToString(hex).trim();
            LogUtil.e(pwdString + "    A0");
            Bundle data = new Bundle();
            switch (head) {
                case "E4"://周围地锁状态
                    //存在周围地锁中
                    if (((hex[5] & 0xff) != 255) && LOCK_CONTROL_RESULT == 9999 && (((hex[5] == InstructionSet.orSum(entranceMac.get(mac).getUnlockPassword())))))
                    {
                        // Verify accepted: byte 5 is not 0xFF, a verify is pending (9999), and
                        // byte 5 equals InstructionSet.orSum of the stored password, so the
                        // open-lock command goes out and the state moves to 10000.
                        LOCK_CONTROL_RESULT = 10000;
                        leService.send(mac, InstructionSet.buildOpenLockComm(entranceMac.get(mac).getUnlockPassword(), "13800000000"), true);
                    } else if ((hex[5] & 0xff) != 255 && LOCK_CONTROL_RESULT == 10000) {
                        LogUtil.e("OPEN_LOCK_SUCCESS");
                    }
                    break;
                // Two-step exchange: the first accepted reply while 9999 is the verify answer; the
                // second while 10000 is the open answer. Masking with 0xff compares unsigned, so a
                // byte of -1 counts as 255.
                case "CF"://开门禁指令回复
                    //如果验证成功,就开门 否则验证失败
                    if (((hex[5] & 0xff) != 255) && ACCESS_CONTROL_RESULT == 9999) {
                        ACCESS_CONTROL_RESULT = 10000;
                        // The open command takes byte 10 of the verify reply along with the stored
                        // password.
                        leService.send(mac, InstructionSet.buildOpenEntrance(entranceMac.get(mac).getUnlockPassword(), hex[10]));
                    } else if (((hex[5] & 0xff) != 255) && ACCESS_CONTROL_RESULT == 10000) {
                        ACCESS_CONTROL_RESULT = 10005;
                        MobclickAgent.onEvent(AxdApplication.getInstance(), "click_entrance_guard_success");//umeng 自定义事件（点击开门禁成功）
                        LogUtil.e("开门成功禁耗时:" + (System.currentTimeMillis() - Constant.TIME));
                        mWifiListener.openAccessByWifiSuccess();
                    } else {//开门失败
                        // Any other combination, a 0xFF status or a state other than 9999/10000,
                        // is treated as failure; mWifiListener must already be set through
                        // setWifiListener.
                        mWifiListener.openAccessByWifiFail();
                        ACCESS_CONTROL_RESULT = 10006;
                        LogUtil.e("开门禁失败耗时:" + (System.currentTimeMillis() - Constant.TIME));
                    }
                    break;
                case "DB"://开门禁指令失败回复
                    LogUtil.e(pwdString + "----A3");
                    break;
                default:
                    break;


            }
        }

        @Override
        public void onConnected(String mac) {
            // Only timing is logged here; commands wait for onServicesDiscovered, after
            // notifications are on.
            LogUtil.e("连接门禁耗时:" + (System.currentTimeMillis() - Constant.TIME));
            Constant.TIME = System.currentTimeMillis();
        }

        @Override
        public void onConnectTimeout(String mac) {
            super.onConnectTimeout(mac);
            // Tears the link down first; searchTimeout is not reported once the gate has already
            // opened (10005).
            disConnectBle(mac);
            LogUtil.e("连接门禁超时耗时:" + (System.currentTimeMillis() - Constant.TIME));
            Constant.TIME = System.currentTimeMillis();
            if (ACCESS_CONTROL_RESULT != 10005) {
                mWifiListener.searchTimeout();
            }
        }

        @Override
        public void onConnectionError(String mac, int arg1, int arg2) {
            super.onConnectionError(mac, arg1, arg2);
            if (ACCESS_CONTROL_RESULT != 10005) {
                mWifiListener.openAccessByWifiFail();
            }
            MobclickAgent.onEvent(AxdApplication.getInstance(), "click_entrance_guard_fail");//umeng 自定义事件（点击开门禁失败）
            LogUtil.e("连接门禁失败耗时:" + (System.currentTimeMillis() - Constant.TIME));
            Constant.TIME = System.currentTimeMillis();
            disConnectBle(mac);
        }

        // The 200 ms sleep blocks the callback thread before notifications are enabled on
        // CHARACTERS[1]; without notifications no reply would reach onCharacteristicChanged.
        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
            try {
                Thread.sleep(200);
                enableNotification(mac, BleUUIDS.PRIMARY_SERVICE, BleUUIDS.CHARACTERS[1]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Style 2 sends the gate verify command and style 0 the lock verify command. The MAC
            // must be in entranceMac or get() returns null here.
            if (entranceMac.get(mac).getStyle() == 2) {//开门禁
                openEntranceGuardInstruction(entranceMac.get(mac).getBluetoothMac(), entranceMac.get(mac).getUnlockPassword());
            } else if (entranceMac.get(mac).getStyle() == 0) {//开电池换电柜地锁
                openLockInstruction(entranceMac.get(mac).getBluetoothMac(), entranceMac.get(mac).getUnlockPassword());
            }
            LogUtil.e("onServicesDiscovered:" + entranceMac.get(mac).getStyle());
        }

        @Override
        public void onDisconnected(String mac) {
            super.onDisconnected(mac);
            // Cleanup on disconnect also disables auto-connect and stops any scan polling.
            disConnectBle(mac);
        }
    };
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    //搜索到符合的设备加入searchedEntranceMap
                    if (device != null && EmptyUtils.isNotEmpty(device.getAddress()) && entranceMac.containsKey(device.getAddress())) {
                        LogUtil.e((device.getName() != null ? device.getName() : "device.getName") + "  :  " + device.getAddress() + " : " + rssi);
                        //搜索周围的设备是否包含这个设备mac地址，如果包含不重复保存，rssi<=-95时去除这个设备
                        if (searchedEntranceMap.containsKey(device.getAddress())) {
                            // A device already tracked is dropped once its RSSI falls to -95 or
                            // lower. A new device is added whatever its RSSI and without storing
                            // it, e.g. seen at -97 it is added, dropped on the next -97, and added
                            // again after that.
                            if (rssi <= -95) {
                                searchedEntranceMap.remove(device.getAddress());
                            } else {
                                searchedEntranceMap.get(device.getAddress()).setRssi(rssi);
                            }
                        } else {
                            searchedEntranceMap.put(device.getAddress(), entranceMac.get(device.getAddress()));
                        }
                        LogUtil.e("搜索门禁耗时:" + (System.currentTimeMillis() - Constant.TIME) + ":" + searchedEntranceMap.size());
                        Constant.TIME = System.currentTimeMillis();
                    }
                }
            };
    private int ACCESS_CONTROL_RESULT;//开门禁状态。9999：已发送验证指令；10000：验证通过并发送开门指令；10003：搜索不到门禁；10005：开门禁成功；10006：开门禁失败
    private int LOCK_CONTROL_RESULT;//开地锁状态。9999：已发送验证指令；10000：验证通过并发送开锁指令
    private int OPEN_TYPE;//开门类型 0:开电池换电柜地锁，1：开门禁， 2：开地锁，
    private OpenAccessByWifiListener mWifiListener;
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinder = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service is configured with decoding on, at most 3 connections and an 8000 ms
            // connect timeout; leService stays null until this runs.
            leService = ((BleService.LocalBinder) service).getService(mBleCallBack);
            leService.setDecode(true);
            leService.initialize();
            leService.addBleCallBack(mBleCallBack);
            leService.setMaxConnectedNumber(3);
            leService.setConnectTimeout(8000);
            isBinder = true;

        }
    };
    /**
     * Shared by both instruction senders, so starting one resets the other's retry count.
     */
    private int sendTimes;

    public OpertaionBlueTooth() {
        // Binds through the application context with BIND_AUTO_CREATE; binding completes
        // asynchronously in mConnection.
        AxdApplication.getInstance().bindService(new Intent(AxdApplication.getInstance(), BleService.class), mConnection, Context.BIND_AUTO_CREATE);//绑定蓝牙服务

    }

    public void setWifiListener(OpenAccessByWifiListener mWifiListener) {
        this.mWifiListener = mWifiListener;
    }

    /**
     * Devices missing a MAC or password are skipped. A repeated MAC overwrites the earlier entry,
     * and entranceMac is never cleared, so entries from earlier calls remain.
     */
    public void onCreate(List<AllBottomPopDtos> allSmartDevices) {
        this.allSmartDevices = allSmartDevices;
        for (AllBottomPopDtos allSmartDevice : allSmartDevices) {
            if (!EmptyUtils.isNotEmpty(allSmartDevice.getBluetoothMac()) || !EmptyUtils.isNotEmpty(allSmartDevice.getUnlockPassword())) {
                continue;
            }
            entranceMac.put(allSmartDevice.getBluetoothMac(), allSmartDevice);
        }

    }

    public void onResuem() {
        // Guarded because the service may not be bound yet when the host resumes or pauses.
        if (EmptyUtils.isNotEmpty(leService) && EmptyUtils.isNotEmpty(mBleCallBack)) {
            leService.addBleCallBack(mBleCallBack);
        }
    }

    public void onPause() {
        if (EmptyUtils.isNotEmpty(leService) && EmptyUtils.isNotEmpty(mBleCallBack)) {
            leService.removeBleCallBack(mBleCallBack);
        }

    }

    public void onDestroy() {
        // Unbinding does not disconnect open links itself; links are torn down through
        // disConnectBle.
        AxdApplication.getInstance().unbindService(mConnection);
    }

    /**
     * Disconnects according to the current link state and disables auto-connect so the service
     * does not reconnect; the scan polling and LE scan are stopped even when mac is empty.
     */
    private void disConnectBle(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            int connectionState = leService.getConnectionState(mac);
            switch (connectionState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    leService.setAutoConnect(mac, false);
                    break;
                case BluetoothProfile.STATE_CONNECTED: {
                    leService.disconnect(mac);
                    leService.setAutoConnect(mac, false);
                }
                break;
                case BluetoothProfile.STATE_CONNECTING: {
                    leService.disconnect(mac);
                    leService.setAutoConnect(mac, false);
                }
                break;
                case BluetoothProfile.STATE_DISCONNECTING: {
                    leService.setAutoConnect(mac, false);
                }
                default:
                    break;
            }

        }
        if (entranceHandler != null && entranceRunnable != null) {
            entranceHandler.removeCallbacks(entranceRunnable);
        }
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Returns false when the service is not bound, otherwise whatever
     * setCharacteristicNotification reports.
     */
    private boolean enableNotification(String address, UUID serviceUUID, UUID characterUUID) {
        boolean isOK = false;
        if (leService != null) {
            BluetoothGatt gatt = leService.getBluetoothGatt(address);
            BluetoothGattCharacteristic gattCharacteristic = GattUtil.getGattCharacteristic(gatt, serviceUUID, characterUUID);

            isOK = leService.setCharacteristicNotification(gatt, gattCharacteristic, true);
        }
        return isOK;
    }

    //开门禁(主体)
    public void openEntranceGuard(AllBottomPopDtos entranceDtos) {
        // Resets the gate state so a stale reply is not taken as this attempt's. A connected
        // device gets the verify now; a disconnected one is connected without auto-connect and
        // continues in onServicesDiscovered; connecting or disconnecting states do nothing.
        OPEN_TYPE = 1;
        ACCESS_CONTROL_RESULT = 0;
        int connectionState = leService.getConnectionState(entranceDtos.getBluetoothMac());

        switch (connectionState) {
            case BluetoothProfile.STATE_CONNECTED:
                openEntranceGuardInstruction(entranceDtos.getBluetoothMac(), entranceDtos.getUnlockPassword());
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                leService.connect(entranceDtos.getBluetoothMac(), false);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                break;
        }
    }

    //开地锁(主体)
    public void openLock(AllBottomPopDtos lockDtos) {
        // The lock state is not reset here; openLockInstruction sets it to 9999 when the verify is
        // sent.
        OPEN_TYPE = 2;
        switch (leService.getConnectionState(lockDtos.getBluetoothMac())) {
            case BluetoothProfile.STATE_CONNECTED:
                openLockInstruction(lockDtos.getBluetoothMac(), lockDtos.getUnlockPassword());
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                leService.connect(lockDtos.getBluetoothMac(), false);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                break;
        }
    }

    //搜索周边的门禁
    public void searcnAccess() {
        ACCESS_CONTROL_RESULT = 0;
        if (entranceHandler != null && entranceRunnable != null) {
            // Polling starts immediately; the map is cleared and any earlier scan with the same
            // callback is stopped before the new scan starts.
            entranceHandler.post(entranceRunnable);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
            searchedEntranceMap.clear();
            BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        }
    }

    //门禁开门指令的发送
    private void openEntranceGuardInstruction(final String mac, String passWord) {
        // The state becomes 9999 before sending, so the next CF reply is read as the verify
        // answer. The first try is at 280 ms; a failed send retries every 50 ms while sendTimes <
        // 20, giving up to 21 tries with the last at 280 + 20 × 50 = 1280 ms.
        sendTimes = 0;
        final Handler handler = new Handler(Looper.getMainLooper());
        ACCESS_CONTROL_RESULT = 9999;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = leService.send(mac, InstructionSet.buildOpenEntranceCheck("00000000"), true);
                if (!isSend && sendTimes < 20) {
                    handler.postDelayed(this, 50);
                    sendTimes++;
                }
            }

        }, 280);
    }

    //地锁开门指令的发送
    private void openLockInstruction(final String mac, final String passWord) {
        // Same timing and retry limit as the gate sender, but the verify command is built from the
        // stored password.
        sendTimes = 0;
        LOCK_CONTROL_RESULT = 9999;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = leService.send(mac, InstructionSet.buildVerifyComm(passWord), true);
                if (!isSend && sendTimes < 20) {
                    handler.postDelayed(this, 50);
                    sendTimes++;
                }
            }

        }, 280);
    }
}
