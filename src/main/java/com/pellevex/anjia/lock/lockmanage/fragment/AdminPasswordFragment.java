/*
 * Changes an administrator password on a BLE device, first on the device and then on the server
 * through the presenter. Creating the view binds BleService, and once bound the fragment connects
 * to the MAC passed in its arguments. A button click validates the input, raises isAdminPwd and
 * either sends the setting command at once or waits for service discovery to send it. Device
 * replies arrive in mBleCallBack, which reads the command head and a status byte and posts codes
 * to mHandler; the handler reports errors or, after the device confirms, submits the old and new
 * password to the presenter, whose onSuccess or onFail ends the flow.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.app.Activity;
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
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.lock.lockmanage.activities.PasswordManagerActivity;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.PasswordManagementPresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.PasswordManagementView;
import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;

import org.xutils.common.util.LogUtil;

/**
 * Implements PasswordManagementView so the presenter can report the server result through
 * onSuccess and onFail.
 */
public class AdminPasswordFragment extends BaseFragment implements PasswordManagementView {

    private View mView;
    private EditText oldPassWord;
    private EditText newPassWord;
    private Button button;
    private EditText newPassWords;
    private PasswordManagementPresenter presenter = new PasswordManagementPresenterImpl(this);
    /**
     * Read once when the fragment is constructed, from the AXD preferences; empty if no user id is
     * stored.
     */
    private String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    private String mMac;
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_admin_password, container, false);
        // Binding is asynchronous: mLeService stays null until onServiceConnected runs, which is
        // why the click handler checks it before use; BIND_AUTO_CREATE starts the service if
        // needed, and onDestroy unbinds it.
        getActivity().bindService(new Intent(getActivity(), BleService.class), mConnection, Context.BIND_AUTO_CREATE);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        Bundle bundle = getArguments();
        // Requires arguments containing "bleMac"; every BLE call in this fragment targets this
        // address.
        mMac = bundle.getString("bleMac");


        oldPassWord = (EditText) mView.findViewById(R.id.et_lock_now_pwd);
        newPassWord = (EditText) mView.findViewById(R.id.et_admin_old_pwd);
        newPassWords = (EditText) mView.findViewById(R.id.et_admin_new_pwd);
        button = (Button) mView.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created on the first click with Bluetooth off and reused
                // afterwards; its positive button opens the system Bluetooth settings, the
                // negative one only closes it.
                if (!BluetoothUtils.blueToothIsOpen()) { //判断蓝牙是否打开
                    if (null == alertDialog) {
                        alertDialog = new AlertDialog(getContext());
                        alertDialog.builder();
                        alertDialog.setTitle("提示");
                        alertDialog.setMsg("你还未打开蓝牙，请先打开蓝牙");
                        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                            @Override
                            public void isShowing(boolean show) {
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
                } else { //如果蓝牙打开
                    // Checks stop at the first failure: each password field needs at least 4
                    // characters, the new password and its confirmation must match, the network
                    // must be online and the service bound; for example old "1234", new "5678",
                    // confirm "5679" fails at the equality check.
                    if (oldPassWord.getText().toString().length() < 4) {
                        showToast("请输入正确的密码");
                    } else if (newPassWord.getText().toString().length() < 4) {
                        showToast("请输入正确的密码");
                    } else if (newPassWords.getText().toString().length() < 4) {
                        showToast("请输入正确的密码");
                    } else if (!newPassWord.getText().toString().equals(newPassWords.getText().toString())) {
                        showToast("请输入相同的密码");
                    } else if (!NetUtil.isNetOnline()) {
                        showToast("请连接网络");
                    } else if (mLeService == null) {
                        showToast("连接失败，请再次点击！");
                    } else {
                        // Set before anything is sent so replies and service discovery are acted
                        // on; only the connected and disconnected states do work here, other
                        // states send nothing on this click.
                        isAdminPwd = true;
                        int connectionState = mLeService.getConnectionState(mMac);
                        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                            sendMsg();
                        } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                            showProgressDialog("修改密码中...", getActivity());
                            // Nothing is sent here: once services are discovered the callback
                            // posts 1007, and the handler calls sendMsg because the flag is set.
                            mLeService.connect(mMac, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * True only while a change started by the button is in progress; gates reply handling in
     * onCharacteristicChanged and sending on service discovery, and is cleared on pause, error,
     * server result and destroy.
     */
    private boolean isAdminPwd;


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen abandons a change in progress, so later device notifications are
        // ignored.
        isAdminPwd = false;
    }

    @Override
    public void onSuccess(String message) {
        // Called by the presenter after the server accepts the change; drops the BLE link, turns
        // off automatic reconnection and passes PasswordManagerActivity to
        // AxdApplication.clearSpecifyActivities.
        if (null != message) {

            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
            showToast(message);
            Class<Activity>[] activity = new Class[]{PasswordManagerActivity.class};
            AxdApplication.clearSpecifyActivities(activity);
            isAdminPwd = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLeService is null if the service never bound or was disconnected, so the BLE calls are
        // guarded; removing the callback stops events reaching this destroyed fragment.
        if (mLeService != null) {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
        }
        getActivity().unbindService(mConnection);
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
    public void onFail(String message) {
        isAdminPwd = false;
        if (null != message) {
            showToast(message);
        }
    }

    @Override
    public void showMsg(String message) {

    }

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; all BLE access goes through
     * it.
     */
    private BleService mLeService;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callback is registered, decoding enabled and the service initialized before the
            // first connect to mMac.
            mLeService = ((BleService.LocalBinder) service)
                    .getService(mBleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
            mLeService.addBleCallBack(mBleCallBack);
            // Connecting right after binding means services can be discovered before any click;
            // that 1007 is ignored while isAdminPwd is false, and a later click finds the link
            // connected and calls sendMsg directly.
            mLeService.connect(mMac, false);

        }
    };

    private final BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
            try {
                // Pauses the calling thread for 1.5 s before returning from the connect event.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectTimeout(String s) {
            super.onConnectTimeout(s);
            LogUtil.e("onConnectTimeout");
            // Timeouts and connection errors both post 1009, which dismisses the progress dialog,
            // clears the flag and, if a change was in progress, asks the user to tap again.
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String mac, int status, int connectStatus) {
            super.onConnectionError(mac, status, connectStatus);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mac, characteristic);
            // Notifications are ignored unless a change is in progress; the command head picks the
            // step: "E0" gives byteVs 0, "EA" gives 1, and any other head gives -1, which matches
            // no case.
            if (isAdminPwd) {
                int byteVs = 0;
                byte[] datas = new byte[]{};
                // Below JELLY_BEAN_MR2 the value stays an empty array.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    datas = characteristic.getValue();
                }
                String commandHead = PublicDataHandler.getCommandHead(datas);

                PublicDataHandler.byteToString(datas);


                switch (commandHead) {
                    case "EA":
                        byteVs = 1;
                        break;
                    case "E0":
                        break;
                    default:
                        byteVs = -1;
                }
                switch (byteVs) {
                    case 0:
                        // Byte 5 is the status: any value other than 0xFF sends the modify command
                        // with the new password, posting 10003 if the send fails; 0xFF posts
                        // 10008, shown as a wrong password.
                        if ((datas[5] & 0xFF) != 0xFF) {
                            LogUtil.e("进入设置状态成功");
                            if (mLeService.send(mMac, InstructionSet.buildModifyPwd(newPassWord.getText().toString().trim()), true)) {
                                mHandler.sendEmptyMessage(10001);
                            } else {
                                mHandler.sendEmptyMessage(10003);
                            }
                        } else {
                            mHandler.sendEmptyMessage(10008);
                        }
                        break;
                    case 1:
                        // On acceptance, 10005 starts the server update and the exit-setting
                        // command is built from the confirmation field, which equals the new
                        // password after validation; 0xFF posts 10003.
                        if ((datas[5] & 0xFF) != 0xFF) {
                            mHandler.sendEmptyMessage(10005);

                            LogUtil.e("修改密码成功");
                            mLeService.send(mMac, InstructionSet.buildExitSetting(newPassWords.getText().toString().trim()), true);
                        } else {
                            mHandler.sendEmptyMessage(10003);
                        }

                        break;

                }
            }
        }

    };


    /**
     * Retry counter for sendMsg; reset to 0 after a successful send or once the retries run out.
     */
    private int maxSendTimes;

    /**
     * Built with the looper of the thread that constructs the fragment, so BLE callbacks hand work
     * over by message code and toasts and dialogs run on that thread; returning false lets
     * Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10005:
                    isAdminPwd = false;
                    dismissProgressDialog();
                    // Reached only after the device confirmed the new password; the server
                    // receives the user id, MAC, old password and new password, and the presenter
                    // answers through onSuccess or onFail.
                    PasswordManagementVo passwordManagementVo = new PasswordManagementVo();
                    passwordManagementVo.setUserName(userName);
                    passwordManagementVo.setBluetoothMac(mMac);
                    passwordManagementVo.setOldPassword(oldPassWord.getText().toString().trim());
                    passwordManagementVo.setPassword(newPassWord.getText().toString().trim());
                    presenter.getAdmin(passwordManagementVo);
                    break;
                // Service discovery sends the setting command only when the user has already
                // clicked; otherwise the link stays up for a later click.
                case 1007:
                    if (isAdminPwd) {
                        sendMsg();
                    }
                    break;
                case 1009:
                    //连接失败
                    if (isAdminPwd) {
                        showToast("连接失败，请再次点击！");
                    }
                    dismissProgressDialog();
                    isAdminPwd = false;
                    break;
                case 10003:
                    isAdminPwd = false;
                    showToast("超级管理员密码错误！");
                    dismissProgressDialog();
                    break;
                case 10008:
                    isAdminPwd = false;
                    showToast("超级管理员密码错误！");
                    dismissProgressDialog();
                    break;
            }
            return false;
        }
    });


    /**
     * 发送超级管理员密码
     */
    private void sendMsg() {
        // Shows the dialog on both paths, including the connected click path where none was shown
        // yet.
        showProgressDialog("修改密码中...", getContext());


        final Handler handler = new Handler();
        //指令
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean send = mLeService.send(mMac, InstructionSet.buildSetting(oldPassWord.getText().toString().trim()), true);
                if (!send && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;

                    LogUtil.e("请再次点击按钮！");
                    if (!send) {
                        mHandler.sendEmptyMessage(1009);
                    }
                }
                LogUtil.e("sendMsg:" + send);
            }
        }, 250);
    }

    /**
     * Fixed values this view returns for its view contract: supplier type "Self_Built" and a null
     * gateway address.
     */
    @Override
    public String getSupplierType() {
        return "Self_Built";
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }
}
