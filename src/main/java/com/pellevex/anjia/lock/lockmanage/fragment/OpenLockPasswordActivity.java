/*
 * Changes a Bluetooth lock's opening password, first on the lock over BLE and then on the server.
 * A confirm tap checks the two entries, Bluetooth, the network and the bound BleService, then sets
 * isLockPwd and either connects to the lock at mMac or, if already connected, calls sendMsg.
 * sendMsg writes the setting command with viaPwd. The lock's E0 reply triggers the password-change
 * write, and its E9 reply triggers exit-setting and, on success, a presenter request. BLE
 * callbacks only post codes to mHandler, and isLockPwd gates both the reply parsing and the
 * 1007/1009 handling.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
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

@ContentView(R.layout.fragment_openlock_password)
public class OpenLockPasswordActivity extends BleBaseActivity implements PasswordManagementView{

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the confirm tap refuses to
     * go on while it is null.
     */
    private BleService mLeService;

    /**
     * Lock address from the "bleMac" extra, used for every connect, send and disconnect call.
     */
    private String mMac;
    private Button btnSure;

    private EditText et_open_lock_new,et_open_lock_new_two;
    private  String cerCode;
    private PasswordManagementPresenter presenter=new PasswordManagementPresenterImpl(this);
    private String userName= SharedPreferencesUtil.read("AXD","userId",String.class,"");
    /**
     * Retry counter for sendMsg, reset to 0 after a write succeeds or after the last retry fails,
     * so each attempt starts from zero.
     */
    private int maxSendTimes;
    /**
     * Created on the first tap with Bluetooth off and reused on later taps.
     */
    private AlertDialog alertDialog;
    /**
     * True only from a valid confirm tap until an outcome code clears it; while false, lock
     * notifications are ignored and service discovery does not start sendMsg.
     */
    private boolean isLockPwd;
    private TextView title_enter;
    /**
     * Passed to buildSetting and buildExitSetting and sent to the server as managePassword; an E0
     * reply of 0xFF reports it as the wrong super-admin password.
     */
    private String viaPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if needed; mConnection then connects to the lock as
        // soon as it is bound, before any tap.
        bindService(new Intent(this, BleService.class), mConnection, Context.BIND_AUTO_CREATE);
        initView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    private void initView(){
        setTitle("修改开锁密码");
        mMac= getIntent().getStringExtra("bleMac");
        cerCode= getIntent().getStringExtra("cerCode");
        viaPwd= getIntent().getStringExtra("viaPwd");
        btnSure= (Button) findViewById(R.id.btn_ok);
        et_open_lock_new= (EditText) findViewById(R.id.et_open_lock_new);
        et_open_lock_new_two= (EditText) findViewById(R.id.et_open_lock_new_two);
        title_enter= (TextView) findViewById(R.id.title_enter);
        title_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog helpDialog= AxdDialogUtils.getDialog(OpenLockPasswordActivity.this,R.layout.dialog_lock_help);
                Button btn_confirm= (Button) helpDialog.findViewById(R.id.btn_confirm);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.show();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (Bluetooth, both lengths, match, network, service), and only
                // the first failing one is reported.
                if(!BluetoothUtils.blueToothIsOpen()){
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(OpenLockPasswordActivity.this);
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
                                Intent intent=new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }
                    alertDialog.show();
                }else if(et_open_lock_new.getText().toString().length()<4) {
                    showToast("请输入正确的密码");
                }else if(et_open_lock_new_two.getText().toString().length()<4){
                    showToast("请输入正确的密码");
                }else if(!et_open_lock_new.getText().toString().equals(et_open_lock_new_two.getText().toString())) {
                    showToast("请输入相同的密码");
                }else if(!NetUtil.isNetOnline()){
                    showToast("请连接网络");
                }else if(mLeService == null){
                    showToast("连接失败，请再次点击！");
                }else{
                    isLockPwd = true;
                    // State 0 starts a connect, and the later service discovery posts 1007, which
                    // calls sendMsg; state 2 means already connected, so the command goes out now.
                    // Any other state matches no case, so nothing is sent on this tap.
                    switch (mLeService.getConnectionState(mMac)){
                        case 0:
                            showProgressDialog("修改密码中...");
                            mLeService.connect(mMac,false);
                            break;
                        case 2:
                            sendMsg();
                            break;
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null){
            alertDialog.dismissDialog();
        }
        if (mLeService != null) {
            // Turning auto-connect off stops the service from reconnecting to the lock after this
            // screen closes.
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac,false);
        }
        unbindService(mConnection);
        // mLeService still refers to the service here, because onServiceDisconnected is not called
        // on an explicit unbind, so the callback can still be removed.
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
        }
        // Any callback still queued now skips both the reply parsing and the 1007/1009 handling.
        isLockPwd = false;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Decoding is turned on and the service initialized before connect, and the callback
            // is registered first so the connect events reach it.
            mLeService = ((BleService.LocalBinder) iBinder).getService(mBleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
            mLeService.addBleCallBack(mBleCallBack);
            // Connecting right after binding lets a tap made once the link is up take the state-2
            // path.
            mLeService.connect(mMac, false);
        }
    };
    private final BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            // Timeout and connection error both post 1009; the toast shows only if a change was in
            // progress.
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String address, int status, int newState) {
            super.onConnectionError(address, status, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            // Posted on every discovery; mHandler sends only if isLockPwd is set, so the connect
            // made at bind time sends nothing.
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            super.onCharacteristicWrite(address, bluetoothGattCharacteristic, status);
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            super.onCharacteristicChanged(address, bluetoothGattCharacteristic);
            byte[] hexData = new byte[0];
            // getValue is read only on API 18 and above; below that hexData stays empty.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                hexData = bluetoothGattCharacteristic.getValue();
            }
            if(isLockPwd) {
                // The head is a two-character string; heads other than E0 and E9 fall through the
                // switch.
                String head = PublicDataHandler.getCommandHead(hexData);
                PublicDataHandler.byteToString(hexData);

                switch (head) {
                    // reply to entering setting mode; 0xFF means the admin password was rejected
                    case "E0":
                        // Byte 5 carries the status; masking with 0xFF turns a signed -1 into 255,
                        // so it equals 0x00FF.
                        if ((hexData[5] & 0xFF) == 0x00FF) {
                            mHandler.sendEmptyMessage(1008);
                        } else {
                            LogUtil.e("进入设置状态成功");
                            // The new password is trimmed before sending, and the same trimmed
                            // text goes to the server in case 1004. 1001 has no case in mHandler,
                            // so a good write leaves the progress dialog up until the E9 reply.
                            if (mLeService.send(mMac, InstructionSet.buildModifyLockPwd(et_open_lock_new.getText().toString().trim()), true)) {
                                mHandler.sendEmptyMessage(1001);
                            } else {
                                mHandler.sendEmptyMessage(1003);
                            }
                        }
                        break;
                    // reply to the lock password change
                    case "E9":
                        // Both branches send exit-setting with viaPwd so the lock leaves setting
                        // mode; only the success branch posts 1004.
                        if ((hexData[5] & 0xFF) != 0x00FF) {
                            mHandler.sendEmptyMessage(1004);
                            mLeService.send(mMac, InstructionSet.buildExitSetting(viaPwd), true);
                            LogUtil.e("修改密码成功");
                        } else {
                            mLeService.send(mMac, InstructionSet.buildExitSetting(viaPwd), true);
                            mHandler.sendEmptyMessage(1003);
                        }
                        break;
                }
            }
        }
    };
    /**
     * Created on the thread building the activity, so BLE callbacks reach the UI through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1007:
                    if (isLockPwd) {
                        sendMsg();
                    }
                    break;
                case 1008:
                    isLockPwd = false;
                    showToast("超级管理员密码错误！");
                    dismissProgressDialog();
                    break;
                case 1003:
                    isLockPwd = false;
                    showToast("修改密码失败");
                    dismissProgressDialog();
                    break;
                case 1004:
                    isLockPwd = false;
                    // Both password and communicateCode get the trimmed new password; the
                    // presenter was built with this activity as its view, and the progress dialog
                    // stays up until onSuccess or onFail dismisses it.
                    PasswordManagementVo vo=new PasswordManagementVo();
                    vo.setUserName(userName);
                    vo.setBluetoothMac(mMac);
                    vo.setManagePassword(viaPwd);
                    vo.setPassword(et_open_lock_new.getText().toString().trim());
                    vo.setCommunicateCode(et_open_lock_new.getText().toString().trim());
                    presenter.getLock(vo);
                    break;
                case 1009:
                    // The toast shows only if a change was in progress; the flag and the dialog
                    // are cleared either way.
                    if (isLockPwd){
                        showToast("连接失败，请再次点击！");
                    }
                    isLockPwd = false;
                    dismissProgressDialog();
                    break;
            }
            return false;
        }
    });
    @Override
    public void onSuccess(String msg) {
        // A null message is ignored; otherwise the lock link is dropped,
        // LockPasswordManagerActivity is closed with this screen, and "local_open_lock_pwd" is
        // cleared.
        if (msg!=null){
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac,false);
            isLockPwd = false;
            showToast(msg);
            AxdApplication.clearSpecifyActivities(new Class<?>[]{LockPasswordManagerActivity.class});
            dismissProgressDialog();
            finish();
            SharedPreferencesUtil.write("AXD","local_open_lock_pwd","");
        }
    }

    @Override
    public void onFail(String msg) {
        // Clearing the flag lets the next tap start a fresh attempt.
        isLockPwd = false;
        dismissProgressDialog();
        if (msg!=null){showToast(msg);}
    }

    @Override
    public String getSupplierType() {
        // Fixed answers handed to the presenter: a "Self_Built" supplier type and no gateway
        // address.
        return "Self_Built";
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    // sends the setting command, retrying up to 10 times if the write fails
    private void sendMsg(){
        showProgressDialog("修改密码中...");
        // A new handler on each call; the Runnable reposts itself through this.
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = mLeService.send(mMac, InstructionSet.buildSetting(viaPwd), true);
                // Example: if every write fails, attempts run with maxSendTimes 0 to 10, which is
                // 11 writes, the last at about 280 + 10 × 50 = 780 ms, and then 1003 is posted.
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    if (!isSend) {
                        mHandler.sendEmptyMessage(1003);
                    }
                    // Reset on both success and final failure, so the next sendMsg gets the full
                    // retry count.
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 280);
    }
}
