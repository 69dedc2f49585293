/*
 * Opens a cabinet's Bluetooth lock for a key store or fetch order, then reports the order through
 * the presenter. An "open" broadcast asks the presenter to check the order and registers the BLE
 * callback, and checkSuccess starts a scan. A matched device is connected or written to, and the
 * lock's reply becomes handler messages that update the lock view and enable submit. Confirming
 * the dialog calls the presenter, whose results return through openSuccess or openFail, and
 * onDestroy undoes the receiver, scan, Bluetooth state and callback.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.Cabinet;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.carsebright.presenter.OpenLockPresenter;
import com.pellevex.anjia.carsebright.presenter.OpenLockPresenterImpl;
import com.pellevex.anjia.carsebright.view.OpenLockView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.LockView;
import com.pellevex.anjia.widget.OpenLockDialog;
import com.ble.ble.BleCallBack;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements OpenLockView so the presenter can read the order id and endpoint from it and report
 * check and submit results back; mLeService, showToast and the progress dialog methods are
 * inherited from the base classes.
 */
@ContentView(value = R.layout.activity_open_lock)
@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OpenLockActivity extends BleBaseActivity implements OpenLockView {
    @ViewInject(R.id.tv_open_lock_statues)
    private TextView tvStatus;
    @ViewInject(R.id.tv_open_lock_loaction)
    private TextView tvLocation;
    @ViewInject(R.id.tv_open_lock_cabinet)
    private TextView tvCabinet;
    @ViewInject(R.id.lock)
    private LockView mLockView;


    @ViewInject(R.id.btn_open_lock_sumbit)
    private Button btnSubmit;
    private CabinetEntity mCabinetEntity;

    private OpenLockPresenter mOpenBrakePresenter;

    /**
     * Gate for the submit button: set true only by OPEN_SUCCESS and reset to false by each open
     * broadcast, so a new attempt closes the gate until that attempt succeeds.
     */
    private boolean isOk;
    /**
     * Message codes for mHandler; BLE callbacks post these instead of touching views, and the
     * literal 1007 is also used for "services discovered".
     */
    private final int OPEN_SUCCESS = 1001;
    private final int OPEN_FAIL = 1002;
    private final int CONNECT_TIME_OUT = 1003;
    private final int CONNECT_ERROR = 1004;
    /**
     * Address of the scanned device that matched; it stays null until the first match, so
     * disConnectBle does nothing before then.
     */
    private String macAddress;
    /**
     * True only when Bluetooth was already on in onCreate; when false this activity switched it
     * on, and onDestroy switches it off again.
     */
    private boolean isOpenBlueTooth;
    /**
     * Counts failed send attempts within one sendMsg run and goes back to 0 when that run ends.
     */
    private int maxSendTimes;
    /**
     * Kept so the running scan can be stopped before a new one starts and in onDestroy.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OpenLockActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        // The entity must carry a Bluetooth certificate because sendMsg builds the open command
        // from it; without one the activity finishes before any view or receiver is set up.
        mCabinetEntity = (CabinetEntity) getIntent().getSerializableExtra("CabinetEntity");

        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            isOpenBlueTooth = true;
        } else {
            BluetoothAdapter.getDefaultAdapter().enable();
        }

        mOpenBrakePresenter = new OpenLockPresenterImpl(this);

        if (mCabinetEntity != null && StringUtils.hasText(mCabinetEntity.getBluetoothCertificate())) {
            initView();
        } else {
            showToast("数据异常");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause set the same two LockView flags to opposite values: false while
        // visible, true while paused.
        mLockView.setOnResum(false);
        mLockView.setStop(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLockView.setOnResum(true);
        mLockView.setStop(true);
    }

    private void initView() {
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.pellevex.anjia.open");
        filter_dynamic.addAction("com.pellevex.anjia.shut");
        registerReceiver(dynamicReceiver, filter_dynamic);
        if (StringUtils.hasLength(mCabinetEntity.getCabinetAddress())) {
            tvLocation.setText(mCabinetEntity.getCabinetAddress());
        } else {
            tvLocation.setText("未知");
        }
        tvCabinet.setText(mCabinetEntity.getCabinetNum() + "号柜"
                + mCabinetEntity.getBoxNum() + "号箱");
        // The button is disabled further down, so this listener is reachable only after
        // OPEN_SUCCESS enables it; the isOk check still blocks the dialog otherwise.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOk) {
                    showDialog();
                } else {
                    showToast("请先开箱!");
                }
            }
        });
        // Type 1 takes the store texts; every other type takes the fetch texts, although getURL
        // maps only types 1 and 2 to an endpoint.
        if (mCabinetEntity.getType() == 1) {
            setTitle(R.string.open_lock_title);
            btnSubmit.setBackgroundResource(R.drawable.bg_btn_shape_unselect);
            btnSubmit.setEnabled(false);
            tvStatus.setText("预约成功");
            btnSubmit.setText("已存放");
        } else {

            lockTiShiTxt.setText("钥匙已存放至");
            tishiTxt.setText("将滑块滑动到右侧即可打开柜子，取出");
            setTitle("取出钥匙");
            btnSubmit.setBackgroundResource(R.drawable.bg_btn_shape_unselect);
            btnSubmit.setEnabled(false);
            tvStatus.setVisibility(View.GONE);
            btnSubmit.setText("已取出");
        }
    }

    @Override
    protected void init() {

    }

    @ViewInject(R.id.tishi_txt)
    private TextView tishiTxt;
    @ViewInject(R.id.textView27)
    private TextView lockTiShiTxt;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as when onCreate finished early, so the exception is caught and the rest of
        // the teardown still runs.
        if (dynamicReceiver != null) {
            try {
                unregisterReceiver(dynamicReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (leScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        }
        if (!isOpenBlueTooth) {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
        mHandler = null;
        isOpenBlueTooth = false;
        // Removes the BLE callback added by the open broadcast and drops both references.
        if (mLeService != null && mBleCallBack != null) {
            mLeService.removeBleCallBack(mBleCallBack);
            mLeService = null;
            mBleCallBack = null;
        }
    }

    /**
     * Stopping the previous callback first keeps at most one scan callback from this activity
     * active.
     */
    private void start() {
        if (leScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(
                leScanCallback = new BluetoothAdapter.LeScanCallback() {

                    // Latch on this callback instance so only the first matching result is
                    // handled, even if more arrive before stopLeScan takes effect.
                    boolean isFinal = false;

                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

                        if (!isFinal) {
                            LogUtil.e("Conn...");

                            // Matches by substring of the advertised name, so devices that report
                            // no name are skipped.
                            if (device != null && device.getName() != null
                                    && device.getName().contains("BLE#0x44A6E503A76A")) {
                                macAddress = device.getAddress();
                                isFinal = true;
                                BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                                // Disconnected leads to connect, and the command is sent later
                                // from onServicesDiscovered; already connected sends at once;
                                // connecting or other states send nothing from this scan.
                                switch (mLeService.getConnectionState(device.getAddress())) {
                                    case BluetoothProfile.STATE_DISCONNECTED:
                                        mLeService.connect(device.getAddress(), false);
                                        break;
                                    case BluetoothProfile.STATE_CONNECTED:
                                        sendMsg();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 广播接收器
     * 用以接收开箱广播
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An open broadcast starts a new attempt, and the callback is added here, before
            // checkSuccess starts the scan, so connection events are not missed.
            if (intent.getAction().equals("com.pellevex.anjia.open")) {
                //检查订单状态
                isOk = false;
                MobclickAgent.onEvent(getApplicationContext(), "car_washing_04_1");
                mOpenBrakePresenter.onCheckOrderStatue();
                mLeService.addBleCallBack(mBleCallBack);
            } else if (intent.getAction().equals("com.pellevex.anjia.shut")) {
                disConnectBle(macAddress);
            }
        }

    };
    /**
     * All view changes driven by BLE events go through here; success enables submit and
     * disconnects, failure disconnects, a timeout only shows a toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case OPEN_SUCCESS:
                    showToast("开锁成功");
                    mLockView.openSuccess();
                    isOk = true;
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.essential_radius_button);
                    disConnectBle(macAddress);
                    break;
                case OPEN_FAIL:
                    mLockView.openFail();
                    showToast("开箱失败,请确认当前箱号是否正确!");
                    disConnectBle(macAddress);
                    break;
                case CONNECT_TIME_OUT:
                    showToast("连接超时,请确认是否在箱子附近后再次尝试开箱!");
                    break;
                case CONNECT_ERROR:
                    mLockView.openFail();
                    showToast("连接错误,请再次尝试开箱!");
                    break;
                // Posted by onServicesDiscovered, so the open command is sent only once the
                // device's services are known.
                case 1007:
                    sendMsg();
                    break;
            }
            return false;
        }
    });

    private BleCallBack mBleCallBack = new BleCallBack() {


        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);

        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            LogUtil.e("onServicesDiscovered");
            mHandler.sendEmptyMessage(1007);

        }

        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(CONNECT_TIME_OUT);
        }

        @Override
        public void onConnectionError(String address, int errorCode, int status) {
            super.onConnectionError(address, errorCode, status);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(CONNECT_ERROR);

        }



        @Override
        public void onConnected(String address) {
            super.onConnected(address);
            // Reads RSSI on the scanned address stored in macAddress rather than the callback's
            // address argument.
            mLeService.startReadRssi(macAddress, 1000);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            // Only the "C5" head is acted on; any other head is ignored. Byte 5 decides the
            // result: 0xFF masks to 255 and is a failure, while any other value, for example 0x00,
            // counts as success.
            byte[] hexData = characteristic.getValue();
            String commandhead = PublicDataHandler.getCommandHead(hexData);
            switch (commandhead) {
                case "C5":
                    if ((hexData[5] & 0xFF) != 0xFF) {
                        mHandler.sendEmptyMessage(OPEN_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(OPEN_FAIL);
                    }
                    break;
            }
        }

    };


    @Override
    public void openSuccess(String msg) {
        // Sets the shared Constant.CONTROL_RESULT flag before closing this activity and the two
        // order screens listed below.
        Constant.CONTROL_RESULT = true;
        if (mCabinetEntity.getType() == 1) {
            showToast("存放成功！");
        } else {
            showToast("取出成功！");
        }
        AxdApplication.clearSpecifyActivities(new Class[]{OpenLockActivity.class, CarLocationActivity.class, CarWashOrderDetailActivity.class});
    }

    @Override
    public void openFail(String msg) {
        // A submit failure leaves the activity open so the user can submit again.
        showToast(msg);
        dismissProgressDialog();
    }

    @Override
    public void checkSuccess(String msg) {
        // The order check passing is what starts the Bluetooth scan.
        start();
    }

    @Override
    public void checkFail(String msg) {
        // A failed check shows its message only when the message has text; no scan is started.
        if (StringUtils.hasLength(msg))
            showToast(msg);
    }

    /**
     * Type 1 gets the storeKey endpoint, type 2 the fetchKey endpoint, and any other type yields
     * null.
     */
    @Override
    public String getURL() {
        String url = null;
        if (mCabinetEntity.getType() == 1) {
            url = "https://server.example/carbrighter/order/storeKey.jhtml";
        } else if (mCabinetEntity.getType() == 2) {
            url = "https://server.example/carbrighter/order/fetchKey.jhtml";
        }
        return url;
    }

    @Override
    public long getId() {
        return mCabinetEntity.getOrderId();
    }

    @Override
    public void showProcess() {
        showProgressDialog("提交中...");
    }

    @Override
    public void hideProcess() {
        dismissProgressDialog();
    }

    /**
     * Sends the open command 250 into the post delay, then retries every 50 on failure. If every
     * send fails, attempts run with maxSendTimes 0 to 10, eleven in all, the last at 750, after
     * which the counter resets to 0. Nothing is sent when the entity or service is null.
     */
    private void sendMsg() {

        if (mCabinetEntity != null && mLeService != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //发送开箱命令，失败时重试
                    boolean b = mLeService.send(macAddress, new Cabinet().buildCommandOpen(mCabinetEntity.getBluetoothCertificate(), mCabinetEntity.getCabinetNum(), mCabinetEntity.getBoxNum()));
                    if (!b && maxSendTimes < 10) {
                        maxSendTimes++;
                        handler.postDelayed(this, 50);
                    } else {
                        maxSendTimes = 0;
                        LogUtil.e(("请再次点击按钮！"));
                    }
                    LogUtil.e(("sendMsg:" + b));
                }
            }, 250);
        }

    }

    /**
     * 断开蓝牙
     *
     * @param mac mac地址
     */
    private void disConnectBle(String mac) {

        // A null or empty address, for example before any scan match, skips the disconnect.
        if (!TextUtils.isEmpty(mac)) {
            switch (mLeService.getConnectionState(mac)) {
                // Both connected and connecting links are disconnected and have auto-connect
                // turned off; other states are left as they are.
                case BluetoothProfile.STATE_CONNECTED:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The dialog keeps its own texts for type 1; type 2 replaces the message and button labels.
     * Cancel and outside taps are disabled, so only the two buttons close it, and only the right
     * button submits through openLock.
     */
    private void showDialog() {
        final OpenLockDialog cardDialog = OpenLockDialog.getDialog(this);
        Button button_carddialog_left = (Button) cardDialog
                .findViewById(R.id.button_carddialog_left);
        Button button_carddialog_right = (Button) cardDialog
                .findViewById(R.id.button_carddialog_right);
        if (mCabinetEntity.getType() == 2) {
            TextView tv = (TextView) cardDialog
                    .findViewById(R.id.msg_txt);
           tv.setText("确保已经取出钥匙并关好柜门了吗?");
            button_carddialog_left.setText("还没取好");
            button_carddialog_right.setText("取好了");
        }
        button_carddialog_left
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        cardDialog.dismiss();
                    }
                });
        button_carddialog_right
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getApplicationContext(), "car_washing_04");
                        //提交订单
                        mOpenBrakePresenter.openLock();
                        cardDialog.dismiss();
                    }
                });
        cardDialog.setCancelable(false);
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.show();
    }
}
