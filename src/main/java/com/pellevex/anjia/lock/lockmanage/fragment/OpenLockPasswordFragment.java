/*
 * Lets the user change a Bluetooth lock's password in two exchanges with the lock, then records
 * the change on the server. The button checks the inputs, then either connects to the lock or
 * sends at once. sendMsg sends the enter-setting command built from the field read as the
 * administrator password. The lock's E0 reply triggers the modify command with the new password,
 * and its E9 reply leads to the server upload through the presenter. BLE callbacks only post
 * message codes to mHandler, and isLockPwd limits all of this to a change the button started.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.app.Activity;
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
 * Acts as the presenter's view, so the server's answer to the upload comes back through onSuccess
 * or onFail.
 */
public class OpenLockPasswordFragment extends BaseFragment implements PasswordManagementView{
    private View mView;
    private String mMac;
    private BleService mLeService;
    private Button btnSure;
    private EditText oldPassWord;
    private EditText newPassWord;
    private EditText newPassWords;
    private AlertDialog alertDialog;
    private PasswordManagementPresenter presenter=new PasswordManagementPresenterImpl(this);
    /**
     * Read once when the fragment object is built, so a later change to the stored userId is not
     * seen here.
     */
    private String userName=SharedPreferencesUtil.read("AXD","userId",String.class,"");
    /**
     * Counts failed sends of the setting command in sendMsg, and goes back to 0 when a send
     * succeeds or the retries run out.
     */
    private int maxSendTimes;
    /**
     * True only while a change started by the button is running. The callbacks and handler cases
     * check it so that lock notifications at other times are ignored.
     */
    private boolean isLockPwd;

    public OpenLockPasswordFragment () {
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        mView = inflater.inflate (R.layout.fragment_openlock_password, container,false );
        initView (mView);
        // When binding completes, mConnection connects to mMac at once, so the lock may already be
        // connected when the user first presses the button.
        getActivity ().bindService (new Intent (getActivity (),BleService.class),mConnection, Context.BIND_AUTO_CREATE);
        return mView;
    }

    @Override
    public void onPause () {
        super.onPause ();
    }

    private void initView (View view){
        // The arguments must carry "bleMac"; all later connect, send and disconnect calls use this
        // address.
        mMac = getArguments().getString("bleMac");
        btnSure= (Button) view.findViewById (R.id.btn_ok);
        oldPassWord= (EditText) view.findViewById (R.id.et_lock_pwd);
        newPassWord= (EditText) view.findViewById (R.id.et_lock_old_pwd);
        newPassWords= (EditText) view.findViewById (R.id.et_lock_new_pwd);

        btnSure.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                // Only the first failing check acts, in this order: Bluetooth off, any field
                // shorter than 4 characters, new entries not equal, no network, service not yet
                // bound.
                if (!BluetoothUtils.blueToothIsOpen ()) {
                    if(alertDialog == null) {
                        alertDialog = new AlertDialog(getContext());
                        alertDialog.builder();
                        alertDialog.setTitle("提示");
                        alertDialog.setMsg("你还未打开蓝牙，请先打开蓝牙");
                        alertDialog.setOnShowingListener (new AlertDialog.OnShowingListener () {
                            @Override
                            public void isShowing (boolean isShowing) {

                            }
                        });
                        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick (View v) {
                                alertDialog.dismissDialog ();
                            }
                        });
                        alertDialog.setPositiveButton ("设置", new View.OnClickListener () {
                            @Override
                            public void onClick (View v) {
                                Intent intent = new Intent (Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity (intent);
                            }
                        });
                    }
                    alertDialog.show();
                }else if(oldPassWord.getText ().toString ().length ()<4){
                    showToast ("请输入正确的密码");
                }else if(newPassWord.getText ().toString ().length ()<4){
                    showToast ("请输入正确的密码");
                }else if(newPassWords.getText ().toString ().length ()<4){
                    showToast ("请输入正确的密码");
                }else if(!newPassWord.getText ().toString ().equals (newPassWords.getText ().toString ())){
                    showToast ("请输入相同的密码");
                }else if(!NetUtil.isNetOnline ()){//判断是否有网络
                    showToast ("请连接网络");
                }else if(mLeService == null){
                    showToast ("连接失败，请再次点击！");
                }else {
                    // Set before connecting so that the 1007 message from service discovery goes
                    // on to sendMsg.
                    isLockPwd=true;
                    // In state 0 it connects and waits for onServicesDiscovered, then 1007, then
                    // sendMsg. In state 2 it sends at once. Any other state does nothing while
                    // isLockPwd stays true.
                    int connectState = mLeService.getConnectionState (mMac);
                    switch (connectState){
                        case 0: // disconnected
                            showProgressDialog ("修改密码中...",getActivity ());
                            mLeService.connect (mMac,false);
                            break;
                        case 2: // connected
                            sendMsg ();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
        if(alertDialog != null) {
            alertDialog.dismissDialog ();
        }
        // Disconnects and turns off auto-connect before unbinding, so the service is not left
        // reconnecting to this lock.
        if (mLeService != null) {
            mLeService.disconnect (mMac);
            mLeService.setAutoConnect (mMac,false);
        }
        getActivity ().unbindService (mConnection);
        if (mLeService != null) {
            mLeService.removeBleCallBack (mBleCallBack);
        }
        isLockPwd=false;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected (ComponentName name) {
            mLeService=null;
        }

        @Override
        public void onServiceConnected (ComponentName name, IBinder service) {
            // The callback goes both into getService and into addBleCallBack. onDestroy removes it
            // only through removeBleCallBack.
            mLeService = ((BleService.LocalBinder) service).getService(mBleCallBack);
            mLeService.setDecode (true);
            mLeService.initialize ();
            mLeService.addBleCallBack(mBleCallBack);
            // Connects right after binding while isLockPwd is still false, so the discovery that
            // follows does not send anything.
            mLeService.connect(mMac,false);
        }
    };

    private final BleCallBack mBleCallBack =new BleCallBack () {
        @Override
        public void onConnectTimeout (String s) {
            super.onConnectTimeout (s);
            LogUtil.e ("onConnectTimeout");
            // Handled as 1009, which clears isLockPwd and the progress dialog whether or not a
            // change is running.
            mHandler.sendEmptyMessage (1009);
        }

        @Override
        public void onConnectionError (String s, int i, int i1) {
            super.onConnectionError (s, i, i1);
            LogUtil.e ("onConnectionError");
            mHandler.sendEmptyMessage (1009);
        }

        @Override
        public void onServicesDiscovered (String s) {
            super.onServicesDiscovered (s);
            mHandler.sendEmptyMessage (1007);
        }

        @Override
        public void onCharacteristicWrite (String s, BluetoothGattCharacteristic characteristic, int i) {
            super.onCharacteristicWrite (s, characteristic, i);
        }

        @Override
        public void onCharacteristicChanged ( String mac, BluetoothGattCharacteristic characteristic ) {
            super.onCharacteristicChanged (mac, characteristic);
            byte[] data=new byte[0];
            if (Build.VERSION.SDK_INT >= 18 ) {
                data = characteristic.getValue();
            }
            // Replies are parsed only during a change. A command head other than E9 or E0 leaves
            // the code at -1, so neither case runs.
            if (isLockPwd){
                int resoponseCode = -1;
                String Command = PublicDataHandler.getCommandHead(data);
                PublicDataHandler.byteToString(data);
                switch (Command) {
                    case "E9":
                        resoponseCode = 1; //修改密码响应
                        break;
                    case "E0":
                        resoponseCode = 0; //进入设置状态响应
                        break;
                }
                switch (resoponseCode) {
                    case 1: //修改密码响应
                        // Byte 5 holds the lock's result, and 255 means rejected. A rejected
                        // modify is reported as a failed change.
                        int result = (data[5] & 0xff);
                        if (result!=255){
                            mHandler.sendEmptyMessage (1004);
                            // The exit-setting command is built from the same administrator field
                            // used to enter setting mode. Message 1004 meanwhile starts the server
                            // upload.
                            mLeService.send (mMac,InstructionSet.buildExitSetting (oldPassWord.getText ().toString ().trim ()),true);
                            LogUtil.e ("修改密码成功");
                        } else {
                            mHandler.sendEmptyMessage (1003);
                        }

                        break;
                    case 0://进入设置状态响应
                        byte r = data[5];
                        // 解析响应的命令信息   其中data中为接收到的数据信息
                        int Result = (r & 0xff);
                        if (Result!= 255) {
                            LogUtil.e ("进入设置状态成功");
                            boolean send = mLeService.send (mMac,InstructionSet.buildModifyLockPwd (newPassWord.getText ().toString ().trim ()),true);
                            if (send){
                                mHandler.sendEmptyMessage (1001);
                            }else {
                                mHandler.sendEmptyMessage (1003);
                            }
                        } else{
                            mHandler.sendEmptyMessage (1008);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Every BLE outcome ends up here as a message code. Cases 1003, 1008 and 1009 end the change
     * and dismiss the progress dialog.
     */
    private Handler mHandler = new Handler (new Handler.Callback () {
        @Override
        public boolean handleMessage ( Message msg ) {
            switch (msg.what) {
                case 1007:
                    if (isLockPwd){
                        sendMsg ();
                    }
                    break;
                case 1003:
                    isLockPwd=false;
                    showToast ("修改密码失败");
                    dismissProgressDialog ();
                    break;
                case 1008:
                    isLockPwd=false;
                    showToast ("超级管理员密码错误！");
                    dismissProgressDialog ();
                    break;
                case 1004:
                    isLockPwd=false;
                    // Uploads the change. The manage password comes from the administrator field,
                    // and both the password and the communicate code are the new password. The
                    // progress dialog stays up until onFail dismisses it.
                    PasswordManagementVo passwordManagementVo=new PasswordManagementVo ();
                    passwordManagementVo.setUserName (userName);
                    passwordManagementVo.setBluetoothMac (mMac);
                    passwordManagementVo.setManagePassword (oldPassWord.getText ().toString ().trim ());
                    passwordManagementVo.setPassword (newPassWord.getText ().toString ().trim ());
                    passwordManagementVo.setCommunicateCode (newPassWord.getText ().toString ().trim ());
                    presenter.getLock (passwordManagementVo);
                    break;
                case 1009:
                    // The toast appears only if a change was running. A timeout from the connect
                    // made at bind time just clears the dialog.
                    if (isLockPwd){
                        showToast ("连接失败，请再次点击！");
                    }
                    isLockPwd=false;
                    dismissProgressDialog ();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onSuccess (String msg) {
        if(msg != null) {
            // Acts only for a non-null message: it drops the connection, stops auto-connect and
            // closes PasswordManagerActivity.
            mLeService.disconnect (mMac);
            mLeService.setAutoConnect (mMac,false);
            isLockPwd=false;
            showToast (msg);
            Class<Activity>[] activity = new Class[]{
                    PasswordManagerActivity.class
            };
            AxdApplication.clearSpecifyActivities (activity);
        }
    }

    @Override
    public void onFail (String msg) {
        isLockPwd=false;
        // Also ends the change started by the button, so the next press begins again from scratch.
        dismissProgressDialog ();
        if(msg != null) {
            showToast(msg);
        }
    }

    @Override
    public void showProgress () {

    }

    @Override
    public void hideProgress () {

    }

    @Override
    public void showMsg (String msg) {

    }

    /*发送锁密码*/
    private void sendMsg(){
        // Waits 280 ms before the first send, then retries every 50 ms while send returns false.
        // If every send fails, there are 11 attempts (1 plus 10 retries) before 1003 reports
        // failure.
        showProgressDialog ("修改密码中...",getContext());
        Handler handler=new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A true result only means the write was accepted. The lock's answer arrives later
                // in onCharacteristicChanged as E0.
                boolean isSend = mLeService.send (mMac, InstructionSet.buildSetting (oldPassWord.getText ().toString ().trim ()), true);
                if (!isSend&&maxSendTimes<10){
                    maxSendTimes++;
                    handler.postDelayed (this,50);
                }else{
                    if (!isSend) {
                        mHandler.sendEmptyMessage (1003);
                    }
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                }
                LogUtil.e ("sendMsg:"+isSend);
            }
        },280);
    }

    @Override
    public String getSupplierType() {
        // Fixed values handed to whatever reads this view: a constant supplier type and no gateway
        // address.
        return "Self_Built";
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }
}
