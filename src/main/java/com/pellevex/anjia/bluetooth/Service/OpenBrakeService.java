/*
 * Runs in the background to find one control board over Bluetooth LE and connect to it. onCreate
 * enables the adapter, starts an LE scan and registers a receiver for adapter state changes; each
 * scan result goes to testName, which compares the advertised and displayed names with the name
 * derived from the license field. On a match the scan stops and a GATT connection opens; the
 * callback then discovers services, enables notifications through BluttoogisRegisNotify, and after
 * the descriptor write sends a command via BluetoothSendSms. Incoming notifications are logged by
 * post, and a disconnect closes the connection and restarts scanning.
 */
package com.pellevex.anjia.bluetooth.Service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pellevex.anjia.bluetooth.UUID;
import com.pellevex.anjia.bluetooth.entity.Bluetooth_CommandCode_1234;
import com.pellevex.anjia.bluetooth.entity.BrakeCommandCode;
import com.pellevex.anjia.bluetooth.entity.BrakeDataHandler;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.common.util.LogUtil;

/**
 * 后台使蓝牙控制板和手机连接
 *
 */

@Deprecated
@TargetApi(18)
public class OpenBrakeService extends Service implements BluetoothAdapter.LeScanCallback {
    /**
     * Minimum similarity score from BrakeDataHandler.getSemblance that at least one of the two
     * names must reach for testName to accept a device.
     */
    private static final int EQUALS_VALUE = 4;
    private final String deviceNamePrefix = "TAS444444";
    protected BluetoothAdapter bluetoothAdapter;
    /**
     * Set by onLeScan on a match and read by the GATT callback and BluttoogisRegisNotify; each new
     * connection replaces it.
     */
    protected BluetoothGatt mBluetoothGatt;
    private String licenseId = "100001";
    private String license = "琼B336K2";
    private OpenBluetoothBCR openBluetoothBCR;
    /**
     * Keeps resisterBroadCaster from registering the receiver more than once.
     */
    private boolean isRegisterBroadCaster;

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter must be fetched before the scan uses it. If the adapter was off, enable()
        // returns before it is on, so this first scan may fail; the receiver registered next
        // starts the scan again when STATE_ON arrives.
        initBluetoothAdapter();
        searchDevice();
        resisterBroadCaster();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }

    //开始搜索设备
    private void searchDevice() {
        // Any classic discovery is cancelled before the LE scan starts; this service is itself the
        // scan callback, so results arrive in onLeScan.
        bluetoothAdapter.cancelDiscovery();//停止搜索
        bluetoothAdapter.startLeScan(this);
    }

    //初始化蓝牙适配器,开启蓝牙
    private void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }


    //搜索到设备后连接设备
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device.getName() != null || scanRecord != null || scanRecord.length != 0 || StringUtils.hasLength(license)) {
            // Only a device accepted by testName is connected; the scan is stopped first so later
            // results cannot open a second connection, and autoConnect false asks for a direct
            // connection.
            if (testName(device, scanRecord)) {
                LogUtil.e("StartConnecting...");
                bluetoothAdapter.stopLeScan(this);
                mBluetoothGatt = device.connectGatt(this, false, mBluetoothGattCallback);
            }
        }
    }

    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtil.e(status + " : " + newState);
            LogUtil.e("Connecting");
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The first command is written once discovery has found the services and the
                // notification descriptor is written (onDescriptorWrite).
                mBluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.e("STATE_DISCONNECTED");
                // The old connection is closed before scanning again, so a reconnect gets a new
                // BluetoothGatt from connectGatt.
                if (null != mBluetoothGatt)
                    mBluetoothGatt.close();
                searchDevice();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Every notification payload from the notify characteristic is handed to post.
            post(characteristic.getValue());
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.d(status + "");
            // Notifications are set up only when discovery succeeded; on failure nothing further
            // happens and no command is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                BluttoogisRegisNotify(mBluetoothGatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The command is built from the license field each time a descriptor write completes.
            BluetoothSendSms.sendSMS(mBluetoothGatt, BrakeCommandCode.getBlueIO(license, "00026194", 1, false));
        }
    };

    /**
     * 注册通知
     */
    public boolean BluttoogisRegisNotify(BluetoothGatt bluetoothGatt) {
        // Returns true once the descriptor write has been requested, false when the service, the
        // notify characteristic or its descriptor is missing; onServicesDiscovered does not use
        // the result.
        boolean registerNotify = false;
        BluetoothGattService bsg = bluetoothGatt.getService(UUID.getServiceUuid());

        if (bsg == null) {
            System.out.println("bsg==null");
        } else {
            BluetoothGattCharacteristic bReadChara = bsg
                    .getCharacteristic(UUID.getNotifyCharacteristicUuid());

            if (bReadChara != null) {
                // 开启接受数据回调
                bsg.addCharacteristic(bReadChara);
                // Notification needs both steps: setCharacteristicNotification enables local
                // delivery to onCharacteristicChanged, and writing ENABLE_NOTIFICATION_VALUE to
                // the descriptor tells the peripheral to send them.
                bluetoothGatt.setCharacteristicNotification(bReadChara, true);
                BluetoothGattDescriptor clientConfig = bReadChara
                        .getDescriptor(UUID.getDescriptorUuid());
                if (clientConfig == null) {
                    System.out.println("bgd==null");
                } else {
                    clientConfig
                            .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(clientConfig); // register
                    registerNotify = true;
                }
            }
        }

        return registerNotify;
    }

    //获取数据
    public void post(byte[] temp) {
        // Null payloads are ignored. The payload is compared as hex text: two exact values are
        // logged separately, and a longer payload that starts with the first value's four hex
        // characters is logged as a third case; anything else is dropped.
        if (null != temp) {
            String msg = Bluetooth_CommandCode_1234.byteToHexString(temp);
            switch (msg) {
                case "4f4b":
                    LogUtil.e("OKKKKKK1");
                    break;
                case "54494d454f4b":
                    LogUtil.e("OKKKKKK2");
                    break;
                default:
                    if (msg.length() > 4&&msg.substring(0,4).equals("4f4b")){
                        LogUtil.e("OKKKKKK3");
                    }
                    break;
            }
        }
    }

    //广播监听蓝牙关闭 关闭服务

    public void resisterBroadCaster() {
        // Registers at most once per service instance, guarded by both the flag and the null
        // receiver field.
        if (!isRegisterBroadCaster && null == openBluetoothBCR) {
            openBluetoothBCR = new OpenBluetoothBCR();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            registerReceiver(openBluetoothBCR, intentFilter);
            isRegisterBroadCaster = true;
        }
    }


    class OpenBluetoothBCR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // STATE_ON restarts the scan, which covers onCreate having scanned while the
                    // adapter was still turning on; STATE_OFF stops the service.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                        searchDevice();
                    } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        stopSelf();
                    }
                    abortBroadcast();
                    break;
                case "com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH":
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accepts a device when either the name read from the scan record or the displayed name is
     * similar enough to the name derived from license. Example: scores 3 and 5 give true, since
     * only one needs to reach EQUALS_VALUE (4); scores 3 and 3 give false.
     */
    public boolean testName(BluetoothDevice device, byte[] scanRecord) {
        //判断设备名称是否是TAS444444
        String trueCarName = BrakeCommandCode.getIntByte_BLE(scanRecord);
        if (trueCarName.contains(deviceNamePrefix)) {
        }
        String showCarName = "";
        // The displayed name is cut to characters 3 to 8, so a name such as "XYZ123456" gives
        // "123456"; a null name or one shorter than nine characters leaves it empty.
        if (device.getName() != null && device.getName().length() >= 9) {
            showCarName = device.getName().substring(3, 9);
        }

        System.out.println(device.getName()+"103");
        boolean isOpen = false;
        String newCarNumber = BrakeDataHandler.getBluetoothDeviceName(license);

        int trueSemblance = BrakeDataHandler.getSemblance(trueCarName, newCarNumber);
        int showSemblance = BrakeDataHandler.getSemblance(showCarName, newCarNumber);

        if (trueSemblance < EQUALS_VALUE && showSemblance < EQUALS_VALUE) {
            isOpen = false;
        } else {
            isOpen = true;
        }
        return isOpen;
    }
}
