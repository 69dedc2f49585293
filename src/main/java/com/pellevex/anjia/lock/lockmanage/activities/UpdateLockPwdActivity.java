/*
 * Changes a Bluetooth lock's unlock password in two steps over BLE, then reports the change
 * through the presenter. onCreate binds BleService, which connects to the MAC given in the intent,
 * and the confirm button checks the inputs and sends an enter-settings command built from the old
 * password. While isLockPwd is set, lock replies reaching mBleCallBack are dispatched by command
 * head: E0 leads to sending the new password, and E9 leads to leaving settings and posting codes
 * to mHandler. Code 1004 hands the old and new passwords to the presenter, whose onSuccess or
 * onFail ends the flow.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.PasswordManagementView;
import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_lock_pwd)public class UpdateLockPwdActivity extends BaseActivity implements PasswordManagementView {

    private EditText oldPassWord;
    private EditText newPassWord;
    private EditText newPassWords;
    private Button btnSure;
    private AlertDialog alertDialog;
    private BleService mLeService;
    /**
     * The presenter is given this view, so its results come back through onSuccess, onFail and the
     * progress methods below.
     */
    private PasswordManagementPresenter presenter = new PasswordManagementPresenterImpl(this);
    /**
     * Read once at construction from the "AXD" preferences under "userId", with an empty-string
     * default, so a later change to that key is not seen by this screen.
     */
    private String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    private String mMac;

    @Override
    protected void init() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous, so mLeService stays null until onServiceConnected runs, which
        // is why the click handler checks it before sending.
        bindService(new Intent(UpdateLockPwdActivity.this, BleService.class), mConnection, BIND_AUTO_CREATE);
        initView();

    }
    private void initView() {
        setTitle("修改开锁密码");
        // Target of every send, connect and disconnect; it is null if the starting intent has no
        // "bleMac" extra.
        mMac = getIntent().getStringExtra("bleMac");
        btnSure = (Button) findViewById(R.id.btn_ok);
        oldPassWord = (EditText) findViewById(R.id.et_lock_pwd);
        // The second and third fields are used as the new password and its confirmation, and they
        // must match before anything is sent.
        newPassWord = (EditText) findViewById(R.id.et_lock_old_pwd);
        newPassWords =(EditText) findViewById(R.id.et_lock_new_pwd);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: Bluetooth on, each field at least 4 characters, the two new
                // entries equal, the service bound. The first failure shows its message and
                // nothing is sent.
                if (!BluetoothUtils.blueToothIsOpen()) {
                    // The dialog is built on the first click with Bluetooth off and reused
                    // afterwards.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(UpdateLockPwdActivity.this);
                        alertDialog.builder();
                        alertDialog.setTitle("提示");
                        alertDialog.setMsg("你还未打开蓝牙，请先打开蓝牙");
                        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                            @Override
                            public void isShowing(boolean isShow) {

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
                                Intent intent = new Intent(
                                        android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }
                    alertDialog.show();
                } else if (oldPassWord.getText().toString().length()<4){
                    showToast("请输入正确的密码");
                }else if (newPassWord.getText().toString().length()<4){
                    showToast("请输入正确的密码");
                } else if (newPassWords.getText().toString().length()<4){
                    showToast("请输入正确的密码");
                } else if (!newPassWord.getText().toString().equals(newPassWords.getText().toString())){
                    showToast("请输入相同的密码");
                }else if (mLeService == null){
                    showToast("连接失败，请再次点击！");
                }else {
                    // Set before sending so that the lock's reply is handled in
                    // onCharacteristicChanged rather than ignored.
                    isLockPwd = true;
                    // Step one: enter settings, authorised by the old password. If the write is
                    // not accepted, the service reconnects and the user is asked to tap again,
                    // with isLockPwd left true.
                    boolean isSuccess = mLeService.send(mMac, InstructionSet.buildSetting(oldPassWord.getText().toString().trim()), true);
                    if(!isSuccess){
                        showMsg("请再次点击按钮！");
                        mLeService.connect(mMac,true);
                    }
                }
            }
        });
    }
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // onServiceConnected runs on the main thread after onCreate returns, so mMac has
            // already been read by initView when connect uses it below.
            mLeService = ((BleService.LocalBinder) service).getService(mBleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
            // The callback is registered before connect so that connection events and replies for
            // this MAC reach mBleCallBack.
            mLeService.addBleCallBack(mBleCallBack);
            mLeService.connect(mMac, true);
        }
    };
    /**
     * Gates reply handling; it is set on confirm and cleared by a rejected E9, onSuccess, onFail
     * and onDestroy.
     */
    private boolean isLockPwd;
    private final BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
        }

        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
        }

        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mac, characteristic);
            // Starts empty and is filled from the characteristic only on API 18 and above.
            byte[] data = new byte[0];
            if (Build.VERSION.SDK_INT >= 18) {
                data = characteristic.getValue();
            }

            if (isLockPwd) {
                String command = PublicDataHandler.getCommandHead(data);
                PublicDataHandler.byteToString(data);

                switch(command){
                    // reply to the enter-settings command; byte 5 == 0xFF means the admin password was rejected
                    case "E0":

                        // Index 5 requires a reply of at least 6 bytes; masking turns the signed
                        // byte into 0..255, so 0xFF compares as 255 instead of -1.
                        if((data[5]&0xff) == 255){
                            mHandler.sendEmptyMessage(1008);
                        }else {
                            LogUtil.e("进入设置状态成功");
                              // Second step: once the lock has entered settings, the new password
                              // is sent. Message 1001 is sent only once the lock accepts it, which
                              // arrives as an E9 reply.
                              boolean isFlag =  mLeService.send(mMac, InstructionSet.buildModifyLockPwd(newPassWord.getText().toString().trim()), true);
                              if (!isFlag){
                                  // Code 1003 reports failure when the new-password command cannot
                                  // be written.
                                  mHandler.sendEmptyMessage(1003);
                              }

                        }

                        break;
                    // reply to the modify-password command
                    case "E9":

                        // On acceptance, 1001 shows success and 1004 sends the change to the
                        // server, then settings is exited with the old password; isLockPwd stays
                        // true until the presenter answers.
                        if((data[5]&0xff) != 255){
                            mHandler.sendEmptyMessage(1001);
                            mHandler.sendEmptyMessage(1004);
                            mLeService.send(mMac, InstructionSet.buildExitSetting(oldPassWord.getText().toString().trim()), true);
                            LogUtil.e("修改密码成功");
                        }else {
                            // On rejection, failure is shown, settings is still exited, and the
                            // flow ends here.
                            mHandler.sendEmptyMessage(1003);
                            mLeService.send(mMac, InstructionSet.buildExitSetting(oldPassWord.getText().toString().trim()), true);
                            isLockPwd = false;
                        }
                        break;
                }
            }
        }

    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismissDialog();
        }
        if (mLeService != null) {
            mLeService.disconnect(mMac);mLeService.setAutoConnect(mMac, false);
        }
        unbindService(mConnection);
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
        }
        isLockPwd = false;
    }
    /**
     * Created when the activity is constructed, so it runs on the main thread; the BLE callback
     * posts codes here for toasts and the presenter call.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            PasswordManagementVo passwordManagementVo ;
            switch (msg.what){
                case 1001:
                    showToast("修改密码成功");
                    break;

                case 1003:
                    showToast("修改密码失败");
                    break;
                case 1004:
                    // The server request carries the user, the lock MAC, the old password as the
                    // manage password and the new password.
                    passwordManagementVo = new PasswordManagementVo();
                    passwordManagementVo.setUserName(userName);
                    passwordManagementVo.setBluetoothMac(mMac);
                    passwordManagementVo.setManagePassword(oldPassWord.getText().toString().trim());
                    passwordManagementVo.setPassword(newPassWord.getText().toString().trim());

                    presenter.getLock(passwordManagementVo);
                    break;
                case 1008:
                    showToast("超级管理员密码错误！");
                    break;
            }
            // Returning false lets Handler.handleMessage also run, which has no effect here
            // because it is not overridden.
            return false;

        }
    });
    @Override
    public void onSuccess(String str) {
        // A null result is ignored; otherwise the lock is disconnected with auto-connect off and
        // the flow ends.
        if (str != null) {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
            isLockPwd = false;
            showToast(str);
        }
    }

    @Override
    public void onFail(String str) {
        // Clears the flag even when there is no message to show.
        isLockPwd = false;
        if (str != null) {
            showToast(str);
        }
    }

    @Override
    public String getSupplierType() {
        // Fixed supplier type reported to the presenter for this screen.
        return "Self_Built";
    }

    @Override
    public String getGatewayAddress() {
        // No gateway address is supplied from this screen.
        return null;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
    dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
