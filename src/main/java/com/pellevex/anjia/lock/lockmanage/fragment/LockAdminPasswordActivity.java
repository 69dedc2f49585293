/*
 * Sets a new administrator password on a Bluetooth lock, then reports it to the server through a
 * presenter. Once BleService is bound, it gets mBleCallBack and connects to the intent's MAC. The
 * button validates input, sets isAdminPwd, and then sends at once or connects first. sendMsg
 * writes the settings-entry command built from viaPwd; an E0 reply triggers the modify command and
 * an EA reply the exit command. BLE callbacks post codes to mHandler, which updates the UI, clears
 * isAdminPwd on each failure or success code and, on success, calls the presenter, answering
 * through onSuccess or onFail.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.lock.lockmanage.activities.LockPasswordManagerActivity;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.PasswordManagementView;
import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_admin_password)
public class LockAdminPasswordActivity extends BleBaseActivity implements PasswordManagementView {

    /**
     * Codes posted to mHandler by BLE callbacks and sendMsg; MSG_LOCK_SETTIME_ING does nothing
     * there.
     */
    private static final int CODE_DISCOVER_SUCCESS = 1007;
    private static final int CODE_DISCOVER_CONN_FAIL = 1009;
    private static final int MSG_LOCK_SETTIME_ING = 10001;
    private static final int MSG_LOCK_ADMIN_PWD_ERROR = 10003;
    private static final int MSG_LOCK_SET_ADMIN_PWD_SUCCESS = 10005;
    private static final int MSG_LOCK_SET_FAIL = 10008;
    private static final int MSG_LOCK_MODIFY_PWD_FAIL = 10009;

    /**
     * Gate for the whole flow: set when the button passes validation, cleared on pause, destroy
     * and every failure or success; lock replies and discovery messages act only while it is true.
     */
    private boolean isAdminPwd;
    /**
     * Retry counter for sendMsg, reset to 0 when a write succeeds or retries run out.
     */
    private int maxSendTimes;
    private String mMac;
    private EditText et_admin_pwd_new, et_admin_pwd_new_two;
    private Button button;
    private TextView title_enter;
    private String cerCode;
    /**
     * Current admin password from the intent; used to enter and exit settings mode and sent as the
     * old password to the server.
     */
    private String viaPwd;
    private BleService mLeService;
    private PasswordManagementPresenter presenter = new PasswordManagementPresenterImpl(this);
    private AlertDialog alertDialog;

    private String userName;

    {
        // Runs at construction, before onCreate, with an empty string as default; it becomes the
        // user name in the server request.
        userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous, so mLeService stays null until onServiceConnected, which the
        // button checks.
        bindService(new Intent(this, BleService.class), mConnection, BIND_AUTO_CREATE);
        initView();
    }

    private void initView() {
        setTitle("修改管理员密码");
        mMac = getIntent().getStringExtra("bleMac");
        cerCode = getIntent().getStringExtra("cerCode");
        viaPwd = getIntent().getStringExtra("viaPwd");

        et_admin_pwd_new = (EditText) findViewById(R.id.et_admin_pwd_new);
        et_admin_pwd_new_two = (EditText) findViewById(R.id.et_admin_pwd_new_two);
        button = (Button) findViewById(R.id.btn_ok);
        title_enter = (TextView) findViewById(R.id.title_enter);

        title_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog helpDialog = AxdDialogUtils.getDialog(LockAdminPasswordActivity.this, R.layout.dialog_lock_help);
                Button btn_confirm = (Button) helpDialog.findViewById(R.id.btn_confirm);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.show();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BluetoothUtils.blueToothIsOpen()) {
                    // The Bluetooth-off dialog is built the first time it is needed and reused
                    // afterwards; its positive button opens system Bluetooth settings.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(LockAdminPasswordActivity.this);
                        alertDialog.builder();
                        alertDialog.setTitle("提示");
                        alertDialog.setMsg("你还未打开蓝牙，请先打开蓝牙");
                        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                            @Override
                            public void isShowing(boolean isShowing) {

                            }
                        });
                        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismissDialog();
                            }
                        });
                        alertDialog.setPositiveButton("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }
                    alertDialog.show();
                } else {
                    // Checks stop at the first failure: each entry at least 4 characters, both
                    // equal, network online, service bound.
                    if (et_admin_pwd_new.getText().toString().length() < 4) {
                        showToast("请输入正确的密码");
                    } else if (et_admin_pwd_new_two.getText().toString().length() < 4) {
                        showToast("请输入正确的密码");
                    } else if (!et_admin_pwd_new.getText().toString().equals(et_admin_pwd_new_two.getText().toString())) {
                        showToast("请输入相同的密码");
                    } else if (!NetUtil.isNetOnline()) {
                        showToast("请连接网络");
                    } else if (mLeService == null) {
                        showToast("连接失败，请再次点击！");
                    } else {
                        isAdminPwd = true;
                        // Connected: send now. Disconnected: connect, and the discovery message
                        // later calls sendMsg because the flag is set. Other states, such as
                        // connecting, take no action here.
                        switch (mLeService.getConnectionState(mMac)) {
                            case BluetoothProfile.STATE_CONNECTED:
                                sendMsg();
                                break;
                            case BluetoothProfile.STATE_DISCONNECTED:
                                showProgressDialog("修改密码中...");
                                mLeService.connect(mMac, false);
                                break;
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Replies and discovery messages arriving while paused are ignored, so the user must press
        // the button again.
        isAdminPwd = false;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mLeService = ((BleService.LocalBinder) iBinder).getService(mBleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
            mLeService.addBleCallBack(mBleCallBack);
            // The lock is connected as soon as the service binds, before any press, so a later
            // press can find it already connected.
            mLeService.connect(mMac, false);
        }
    };
    private final BleCallBack mBleCallBack = new BleCallBack() {

        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
            try {
                // Blocks the callback's thread for 200 ms; sending is driven by
                // onServicesDiscovered, not by this callback.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectTimeout(String mac) {
            super.onConnectTimeout(mac);
            LogUtil.e("onConnectTimeout");
            // Timeout and connection error both map to the same failure code.
            mHandler.sendEmptyMessage(CODE_DISCOVER_CONN_FAIL);
        }

        @Override
        public void onConnectionError(String mac, int error, int newState) {
            super.onConnectionError(mac, error, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(CODE_DISCOVER_CONN_FAIL);
        }

        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
            mHandler.sendEmptyMessage(CODE_DISCOVER_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mac, characteristic, status);

        }

        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mac, characteristic);
            if (isAdminPwd) {
                byte[] bytes = new byte[0];
                // Below API 18 the value is not read and the array stays empty.
                if (Build.VERSION.SDK_INT >= 18) {
                    bytes = characteristic.getValue();
                }
                String head = PublicDataHandler.getCommandHead(bytes);
                PublicDataHandler.byteToString(bytes);
                switch (head) {
                    case "EA"://修改密码应答
                        // Byte 5 equal to 0xff marks a refusal; any other value counts as success,
                        // after which the lock is told to leave settings mode using the old
                        // password.
                        if ((bytes[5] & 0xff) != 0xff) {
                            mHandler.sendEmptyMessage(MSG_LOCK_SET_ADMIN_PWD_SUCCESS);
                            LogUtil.e("修改密码成功");
                            mLeService.send(mMac, InstructionSet.buildExitSetting(viaPwd), true);
                        } else {
                            mHandler.sendEmptyMessage(MSG_LOCK_MODIFY_PWD_FAIL);
                        }
                        break;
                    case "E0"://进入设置状态
                        // On acceptance the modify command carries the trimmed text of the first
                        // field; a failed write posts MSG_LOCK_ADMIN_PWD_ERROR, a 0xff refusal
                        // posts MSG_LOCK_SET_FAIL.
                        if ((bytes[5] & 0xff) != 0xff) {
                            LogUtil.e("进入设置状态成功");
                            boolean isSend = mLeService.send(mMac, InstructionSet.buildModifyPwd(et_admin_pwd_new.getText().toString().trim()), true);
                            if (isSend) {
                                mHandler.sendEmptyMessage(MSG_LOCK_SETTIME_ING);
                            } else {
                                mHandler.sendEmptyMessage(MSG_LOCK_ADMIN_PWD_ERROR);
                            }
                        } else {
                            //超级管理员密码错误
                            mHandler.sendEmptyMessage(MSG_LOCK_SET_FAIL);
                        }
                        break;
                }
            }
        }

    };

    /**
     * Writes the settings-entry command 250 ms after the call and retries every 50 ms while the
     * write returns false, up to 10 retries. If every write fails, attempts at 250, 300 … 750 ms
     * make 11 in all, then the counter resets and CODE_DISCOVER_CONN_FAIL ends the flow. After a
     * successful write the flow waits for the lock's reply in onCharacteristicChanged.
     */
    private void sendMsg() {
        showProgressDialog("修改密码中...");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = mLeService.send(mMac, InstructionSet.buildSetting(viaPwd), true);
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes += 1;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                    if (!isSend) {
                        mHandler.sendEmptyMessage(CODE_DISCOVER_CONN_FAIL);
                    }
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 250);

    }

    /**
     * Created without a Looper while the activity is constructed, so it runs on the main thread;
     * BLE callbacks post here to reach views and dialogs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_DISCOVER_SUCCESS:
                    // Discovery sends only when a press is pending; the automatic connect from
                    // onServiceConnected just leaves the lock connected.
                    if (isAdminPwd) {
                        sendMsg();
                    }
                    break;
                case CODE_DISCOVER_CONN_FAIL:
                    // The toast appears only for a pending request, but the dialog is dismissed
                    // and the flag cleared in every case.
                    if (isAdminPwd) {
                        showToast("连接失败，请再次点击！");
                    }
                    dismissProgressDialog();
                    isAdminPwd = false;
                    break;
                case MSG_LOCK_ADMIN_PWD_ERROR:
                    isAdminPwd = false;
                    showToast("超级管理员密码错误！");
                    dismissProgressDialog();
                    break;
                case MSG_LOCK_SETTIME_ING:
                    break;
                // The lock accepted the change; the server receives user id, MAC, old password and
                // trimmed new password.
                case MSG_LOCK_SET_ADMIN_PWD_SUCCESS:
                    isAdminPwd = false;
                    dismissProgressDialog();
                    PasswordManagementVo passwordManagementVo = new PasswordManagementVo();
                    passwordManagementVo.setUserName(userName);
                    passwordManagementVo.setBluetoothMac(mMac);
                    passwordManagementVo.setOldPassword(viaPwd);
                    passwordManagementVo.setPassword(et_admin_pwd_new.getText().toString().trim());
                    presenter.getAdmin(passwordManagementVo);
                    break;
                case MSG_LOCK_SET_FAIL:
                    isAdminPwd = false;
                    showToast("超级管理员密码错误！");
                    dismissProgressDialog();
                    break;
                case MSG_LOCK_MODIFY_PWD_FAIL:
                    isAdminPwd = false;
                    showToast("修改密码失败，请再次点击！");
                    dismissProgressDialog();
                    break;
            }
            // Returning false lets Handler.handleMessage run too, which does nothing here.
            return false;
        }
    });

    @Override
    public void onDestroy() {
        // Drops the link and turns off auto-connect for this lock before unbinding, then detaches
        // the callback.
        super.onDestroy();
        if (mLeService != null) {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
        }
        unbindService(mConnection);
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
        }
        isAdminPwd = false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public String getSupplierType() {
        // Fixed value this view reports as its supplier type.
        return "Self_Built";
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onSuccess(String o) {
        if (o != null) {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
            showToast(o);
            Class<Activity>[] activity = new Class[]{LockPasswordManagerActivity.class};
            AxdApplication.clearSpecifyActivities(activity);
            this.finish();
            isAdminPwd = false;
        }
    }

    @Override
    public void onFail(String o) {
        // Clearing the flag lets another press restart the flow; a null message shows no toast.
        isAdminPwd = false;
        if (o != null) {
            showToast(o);
        }
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }

}
