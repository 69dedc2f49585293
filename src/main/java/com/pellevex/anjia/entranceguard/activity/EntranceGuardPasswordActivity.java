/*
 * Lets the user type a six-digit door password on an in-screen keypad, writes it to a Bluetooth LE
 * door unit, then syncs it through the presenter. Saving starts an LE scan with a timeout of about
 * six seconds. A scanned device whose name contains "AEFRKE" and whose address matches a type-1
 * entry of the intent's list is connected, or written to at once if already connected. After
 * service discovery, sendMsg sends the instruction built from the padded room index and the
 * password, retrying if needed. A "BC" reply from the device posts message 1001, which starts
 * mPresenter.syscEntranceGuardPassWord, and the presenter's success callback closes the screen.
 * BLE callbacks reach the UI through mHandler codes 1001, 1007 and 1009, and isCanSend decides
 * whether a discovered service may be written.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.entranceguard.contract.EntranceGuardPassWordContract;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.entranceguard.presenter.EntranceGuardPassWordPresenter;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.EntrancePwdUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.ble.ble.BleCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 门禁密码
 */
@ContentView(R.layout.activity_entrance_guard_password)
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EntranceGuardPasswordActivity extends BleBaseActivity implements View.OnClickListener, EntranceGuardPassWordContract.View {
    /**
     * Eight digit boxes, of which getPasswordNum reads only the first six, so digits typed into
     * boxes 7 and 8 never reach the lock.
     */
    @ViewInject(R.id.tv_num1)
    private TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    private TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    private TextView tv_num3;
    @ViewInject(R.id.tv_num4)
    private TextView tv_num4;
    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
    @ViewInject(R.id.tv_num8)
    private TextView tv_num8;
    /**
     * Keypad keys; each writes its digit into the box at index through setTextNum.
     */
    @ViewInject(R.id.btn_num1)
    private Button mBtnNum1;
    @ViewInject(R.id.btn_num2)
    private Button mBtnNum2;
    @ViewInject(R.id.btn_num3)
    private Button mBtnNum3;
    @ViewInject(R.id.btn_num4)
    private Button mBtnNum4;
    @ViewInject(R.id.btn_num5)
    private Button mBtnNum5;
    @ViewInject(R.id.btn_num6)
    private Button mBtnNum6;
    @ViewInject(R.id.btn_num7)
    private Button mBtnNum7;
    @ViewInject(R.id.btn_num8)
    private Button mBtnNum8;
    @ViewInject(R.id.btn_num9)
    private Button mBtnNum9;
    @ViewInject(R.id.btn_num0)
    private Button mBtnNum0;
    /**
     * Delete key; it calls setTextNum with an empty string.
     */
    @ViewInject(R.id.ll_delete)
    private LinearLayout mLlDelete;
    /**
     * Done and save share one path in onClick.
     */
    @ViewInject(R.id.btn_done)
    private Button mBtnDone;
    @ViewInject(R.id.tv_ref)
    private TextView tv_ref;
    @ViewInject(R.id.tv_ref_title)
    private TextView tv_ref_title;
    /**
     * Keypad container; savePassword hides it and setBackground shows it again whenever a box is
     * selected or typed into.
     */
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    /**
     * Door entries from the intent extra AccessManagements; isContainMac matches scanned addresses
     * against it, and a null list matches nothing.
     */
    private List<EntranceGuardPwdListDto.EntranceGuardPwdDto> mAccessManagementDtos;
    /**
     * 当前输入位置（1-8），默认为1
     */
    private int index = 1;
    /**
     * Room index from the intent, left-padded with zeros to four characters in initView and used
     * to build the lock instruction.
     */
    private String roomIndex;
    /**
     * Room number as received, unpadded; the presenter reads it through getRoomNumber.
     */
    private String roomNum;
    /**
     * Address of the matched door unit, set by the scan callback and null until a device matches;
     * used for sending, disconnecting and getMac.
     */
    private String mac;
    /**
     * Ticks of entranceRunnable since the scan started; reset to 0 on a match or on timeout.
     */
    private int scanTimes;
    /**
     * Drives the scan timeout loop; onDestroy clears its callbacks and sets it to null.
     */
    private Handler entranceHandler = new Handler();
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Built at field init with this activity as its view, so it can read the room number, mac and
     * password through the contract methods below.
     */
    private EntranceGuardPassWordContract.Presenter mPresenter = new EntranceGuardPassWordPresenter(this);
    /**
     * Set once the lock confirms the new password; while false, a full six-digit entry makes back
     * and the back key ask whether to save.
     */
    private boolean isChanged = false;
    /**
     * Failed send attempts in the current sendMsg run; reset to 0 when the run ends.
     */
    private int maxSendTimes;
    /**
     * Set on a device match and cleared by message 1009 and onPause; message 1007 writes only
     * while it is true, so a late service discovery after a failure or a pause sends nothing.
     */
    private boolean isCanSend;

    /**
     * Timeout loop for the scan. savePassword posts it at once and it reposts itself every second.
     * Trace: the runs at 0 to 5 s raise scanTimes from 0 to 6, and the run at about 6 s sees 6,
     * stops the scan, hides the progress dialog and shows the timeout toast.
     */
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanTimes >= 6) {
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
                entranceHandler.removeCallbacks(entranceRunnable);
                dismissProgressDialog();
                showToast("连接超时，请到门禁2米范围内重试");
            } else {
                // onDestroy sets entranceHandler to null; this check keeps a run already in
                // progress from posting through it.
                if (entranceHandler != null)
                    entranceHandler.postDelayed(entranceRunnable, 1000);
                scanTimes++;
            }
        }
    };
    /**
     * Created with the activity, so BLE callbacks post codes here to act on the UI: 1001 means the
     * lock accepted the password, 1007 means services were found, 1009 ends the attempt. Returning
     * false lets Handler.handleMessage run as well, which is empty for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_password_save_success");
                    // isChanged is set before the sync, so back no longer prompts even if the sync
                    // fails.
                    isChanged = true;
                    dismissProgressDialog();
                    mPresenter.syscEntranceGuardPassWord();
                    break;
                case 1009:
                    // Ends the attempt, so later 1007 messages no longer send.
                    isCanSend = false;
                    dismissProgressDialog();
                    break;
                case 1007:
                    // Sends only if a scan match enabled sending and nothing has ended the attempt
                    // since.
                    if (isCanSend)
                        sendMsg();
                    break;
            }
            return false;
        }
    });
    /**
     * Registered with mLeService in onResume and savePassword and removed in onPause and
     * onDestroy; most of its methods hand their result to mHandler.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);
        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            LogUtil.e("onServicesDiscovered");
            // Service discovery means the link can be written; 1007 starts sendMsg through the
            // isCanSend gate.
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            // A connect timeout ends the attempt through 1009.
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String address, int errorCode, int status) {
            super.onConnectionError(address, errorCode, status);
            LogUtil.e("onConnectionError");
            dismissProgressDialog();
            showToast("连接失败，请再次点击！");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnected(String address) {
            LogUtil.e("onConnected");
            super.onConnected(address);
            // Blocks the calling thread for 200 ms before returning.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            byte[] hexData = characteristic.getValue();
            // The command head selects the reply type; only "BC" replies are handled, and every
            // other head is only logged.
            String head = PublicDataHandler.getCommandHead(hexData);
            String data = PublicDataHandler.byteToString(hexData);
            LogUtil.e("添加门禁密码:" + data);
            switch (head) {
                case "BC":
                    // Unsigned byte at index 5: any value other than 0xFF posts 1001, and 0xFF
                    // posts nothing.
                    if ((hexData[5] & 0xFF) != 255) {
                        mHandler.sendEmptyMessage(1001);
                    }
                    // Disconnects after every BC reply, whether or not 1001 was posted.
                    disConnectBle(address);
                    break;
            }
        }
    };
    //关闭提示时间
    int totalTime = 4;

    /**
     * 初始化蓝牙扫描回调
     */
    private void initBleScand() {
        // Below API 18 mLeScanCallback stays null.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogUtil.w((device.getName() != null ? device.getName() : "device.getName") + "  :  " + device.getAddress());
                    // A device must pass three filters: a non-empty name containing "AEFRKE", and
                    // an address that isContainMac finds with access type 1. Every other device is
                    // only logged.
                    if (device != null && EmptyUtils.isNotEmpty(device.getName()) && device.getName().contains("AEFRKE") && isContainMac(mAccessManagementDtos, device.getAddress())) {
                        // Stops the timeout loop and the scan, and enables sending for this
                        // attempt before connecting.
                        entranceHandler.removeCallbacks(entranceRunnable);
                        scanTimes = 0;
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                        isCanSend = true;
                        mac = device.getAddress();
                        // Disconnected: connect, and onServicesDiscovered will send. Connected:
                        // send now. In the connecting or disconnecting states no branch runs.
                        switch (mLeService.getConnectionState(device.getAddress())) {
                            case BluetoothProfile.STATE_DISCONNECTED:
                                showProgressDialog("");
                                mLeService.connect(device.getAddress(), true);
                                break;
                            case BluetoothProfile.STATE_CONNECTED:
                                sendMsg();
                                break;
                        }
                    }
                }
            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(EntranceGuardPasswordActivity.class, savedInstanceState);
        initView();
        // Must run before any save, since savePassword starts the scan with mLeScanCallback.
        initBleScand();
        showTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the callback that onPause removed; the scan is not restarted.
        if (EmptyUtils.isNotEmpty(mLeService) && EmptyUtils.isNotEmpty(mBleCallBack))
            mLeService.addBleCallBack(mBleCallBack);
    }

    /**
     * The tip shows on each visit until one countdown completes. The flag is written only when the
     * count reaches zero, so leaving earlier shows the tip again next time.
     */
    private void showTipDialog() {
        Boolean isShow = SharedPreferencesUtil.read("GUARD_TIP", "isShowPwdTips", Boolean.class, false);
        if (!isShow) {
            final Dialog tipDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_show_tips_layout);
            final TextView timeClose = (TextView) tipDialog.findViewById(R.id.tv_time_close);
            timeClose.setText(totalTime + "s");
            tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Swallows the first back press so the tip cannot be closed before the
                    // countdown ends; repeated key events return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
            // Counts 4s, 3s, 2s, 1s, 0s at one-second steps and dismisses the dialog at 0, about
            // four seconds after it was shown.
            final Runnable tipRunnable = new Runnable() {
                @Override
                public void run() {
                    totalTime--;
                    timeClose.setText(totalTime + "s");
                    mHandler.postDelayed(this, 1000);
                    if (totalTime == 0) {
                        tipDialog.dismiss();
                        // The run reposts itself before the zero check, so this removal must come
                        // after that post to cancel the queued run.
                        mHandler.removeCallbacks(this);
                        SharedPreferencesUtil.write("GUARD_TIP", "isShowPwdTips", true);
                    }
                }
            };
            mHandler.postDelayed(tipRunnable, 1000);
            tipDialog.show();
        }
    }

    /**
     * Drops the link and the callback whenever the screen leaves the foreground, which ends any
     * save in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLeService != null) {
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false);
            mLeService.removeBleCallBack(mBleCallBack);
            dismissProgressDialog();
            isCanSend = false;
        }
    }

    /**
     * Removes queued messages before setting mHandler to null, and stops the scan and the timeout
     * loop, so none of them run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mLeService != null) {
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false);
            mLeService.removeBleCallBack(mBleCallBack);
            mLeService = null;
            mHandler = null;
            mBleCallBack = null;
            isCanSend = false;
        }
        if (entranceHandler != null && entranceRunnable != null)
            entranceHandler.removeCallbacks(entranceRunnable);
        entranceRunnable = null;
        entranceHandler = null;
        mHandler = null;
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
        mLeScanCallback = null;
        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_password_back");
    }

    private void initView() {
        setTitle("门禁密码");
        tv_ref.setText(getIntent().getStringExtra("community_name"));
        roomIndex = getIntent().getStringExtra("roomIndex");
        roomNum = getIntent().getStringExtra("roomNum");
        String accessName = "";
        // A missing or empty accessName leaves the title as 修改门禁密码.
        if (EmptyUtils.isNotEmpty(getIntent().getStringExtra("accessName"))) {
            accessName = getIntent().getStringExtra("accessName");
        }
        tv_ref_title.setText("修改" + accessName + "门禁密码");
        mAccessManagementDtos = (List<EntranceGuardPwdListDto.EntranceGuardPwdDto>) getIntent().getSerializableExtra("AccessManagements");
        // Pads to four characters, e.g. "12" becomes "0012"; longer values stay as they are. The
        // loop expects the intent to carry roomIndex.
        while (roomIndex.length() < 4) {
            roomIndex = "0" + roomIndex;
        }
        ll_keyboard.setVisibility(View.VISIBLE);
        // The help title opens a dialog that its own cancel button closes.
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog helpDialog = AxdDialogUtils.getDialog(EntranceGuardPasswordActivity.this, R.layout.dialog_entrance_guard_help);
                RelativeLayout btn_cancel = (RelativeLayout) helpDialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.show();
            }
        });
        initListener();
    }

    private void initListener() {
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        mBtnNum1.setOnClickListener(this);
        mBtnNum2.setOnClickListener(this);
        mBtnNum3.setOnClickListener(this);
        mBtnNum4.setOnClickListener(this);
        mBtnNum5.setOnClickListener(this);
        mBtnNum6.setOnClickListener(this);
        mBtnNum7.setOnClickListener(this);
        mBtnNum8.setOnClickListener(this);
        mBtnNum9.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
        mBtnNum0.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Save and done share one path; tapping a box makes it the input position; keypad keys and
        // delete go through setTextNum.
        switch (v.getId()) {
            case R.id.btn_save:
            case R.id.btn_done:
                // isEmpty is true only when all six boxes are blank. A shorter entry goes on to
                // the checks below, and if it passes them the length test skips the save without a
                // message.
                if (TextUtils.isEmpty(getPasswordNum())) {
                    showToast("请输入六位数密码");
                    return;
                } else {
                    if (!EntrancePwdUtils.pwdIsCanUser(getPasswordNum())) {
                        showSimplePwdDiaLog();
                        return;
                    }
                }
                if (!BluetoothUtils.blueToothIsOpen()) {
                    BluetoothDialog.showBluetooth(EntranceGuardPasswordActivity.this, "您的手机蓝牙未开启，请先开启再操作");
                    return;
                }
                // getPasswordNum returns at most six characters, so this holds only for a full
                // entry.
                if (getPasswordNum().trim().length() >= 6) {
                    savePassword();
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_password_save");
                }
                break;
            case R.id.btn_num1:
                setTextNum("1");
                break;
            case R.id.btn_num2:
                setTextNum("2");
                break;
            case R.id.btn_num3:
                setTextNum("3");
                break;
            case R.id.btn_num4:
                setTextNum("4");
                break;
            case R.id.btn_num5:
                setTextNum("5");
                break;
            case R.id.btn_num6:
                setTextNum("6");
                break;
            case R.id.btn_num7:
                setTextNum("7");
                break;
            case R.id.btn_num8:
                setTextNum("8");
                break;
            case R.id.btn_num9:
                setTextNum("9");
                break;
            case R.id.btn_num0:
                setTextNum("0");
                break;
            case R.id.ll_delete:
                setTextNum("");
                break;
            // Tapping a box moves the input position there and highlights it, so the next digit
            // overwrites that box.
            case R.id.tv_num1:
                index = 1;
                setBackground(tv_num1);
                break;
            case R.id.tv_num2:
                index = 2;
                setBackground(tv_num2);
                break;
            case R.id.tv_num3:
                index = 3;
                setBackground(tv_num3);
                break;
            case R.id.tv_num4:
                index = 4;
                setBackground(tv_num4);
                break;
            case R.id.tv_num5:
                index = 5;
                setBackground(tv_num5);
                break;
            case R.id.tv_num6:
                index = 6;
                setBackground(tv_num6);
                break;
            case R.id.tv_num7:
                index = 7;
                setBackground(tv_num7);
                break;
            case R.id.tv_num8:
                index = 8;
                setBackground(tv_num8);
                break;
        }
    }

    /**
     * 显示过于简单弹框
     */
    private void showSimplePwdDiaLog() {
        DialogUtils.showSimpleDialog(EntranceGuardPasswordActivity.this, new String[]{"提示", "密码过于简单，为了提高本小区\n安全性，请重新设置。"}, new String[]{"我知道了"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
            }
        });
    }

    private void changeBtnSaveBg() {
        // The save button shows its enabled look only when six digits are present; it still takes
        // clicks either way.
        if (getPasswordNum().length() < 6) {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_unbutton));
        } else {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_button));
        }
    }

    /**
     * 保存密码
     */
    private void savePassword() {
        // Starts one save attempt: registers the callback, starts the LE scan and the timeout
        // loop, and hides the keypad. The scan callback and the timeout loop decide what follows.
        showProgressDialog("设置中...");
        if (mLeService != null && mBleCallBack != null) {
            mLeService.addBleCallBack(mBleCallBack);
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        entranceHandler.post(entranceRunnable);
        ll_keyboard.setVisibility(View.GONE);
    }

    /**
     * An empty string deletes: it clears the box at index, highlights the box before it for
     * positions 2 to 6, and moves index back, stopping at 1. A digit fills the box at index,
     * highlights the next box and moves index forward, stopping at 8. Example: after typing 1, 2,
     * 3, index is 4; delete clears the still-empty box 4 and moves to 3, so a second delete
     * removes the 3.
     */
    private void setTextNum(String nowNum) {
        if ("".equals(nowNum)) {
            switch (index) {
                case 1:
                    tv_num1.setText(nowNum);
                    break;
                case 2:
                    tv_num2.setText(nowNum);
                    setBackground(tv_num1);
                    break;
                case 3:
                    tv_num3.setText(nowNum);
                    setBackground(tv_num2);
                    break;
                case 4:
                    tv_num4.setText(nowNum);
                    setBackground(tv_num3);
                    break;
                case 5:
                    tv_num5.setText(nowNum);
                    setBackground(tv_num4);
                    break;
                case 6:
                    tv_num6.setText(nowNum);
                    setBackground(tv_num5);
                    break;
                case 7:
                    tv_num7.setText(nowNum);
                    break;
                case 8:
                    tv_num8.setText(nowNum);
                    break;
            }
            if (index != 1) {
                index--;
            }
        } else {
            switch (index) {
                case 1:
                    tv_num1.setText(nowNum);
                    setBackground(tv_num2);
                    break;
                case 2:
                    tv_num2.setText(nowNum);
                    setBackground(tv_num3);
                    break;
                case 3:
                    tv_num3.setText(nowNum);
                    setBackground(tv_num4);
                    break;
                case 4:
                    tv_num4.setText(nowNum);
                    setBackground(tv_num5);
                    break;
                case 5:
                    tv_num5.setText(nowNum);
                    setBackground(tv_num6);
                    break;
                case 6:
                    tv_num6.setText(nowNum);
                    setBackground(tv_num7);
                    break;
                case 7:
                    tv_num7.setText(nowNum);
                    setBackground(tv_num8);
                    break;
                case 8:
                    tv_num8.setText(nowNum);
                    break;
            }
            // At position 8 index stays put, so further digits overwrite box 8.
            if (index != 8) {
                index++;
            }
        }
        // Refreshes the save button's look after every change.
        changeBtnSaveBg();
    }

    /**
     * Both callers pass true.
     */
    private void showSaveDialog(final boolean flag) {
        DialogUtils.showSimpleDialog(EntranceGuardPasswordActivity.this, new String[]{"密码已编辑，是否保存密码？"}, new String[]{"不保存", "保存"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
                switch (v.getId()) {
                    case R.id.btn_left:
                        // With flag true, "不保存" closes the screen. "保存" runs the strength check,
                        // the Bluetooth check and the save, as the save button does.
                        if (flag) {
                            EntranceGuardPasswordActivity.this.finish();
                        }
                        break;
                    case R.id.btn_right:
                        if (!EntrancePwdUtils.pwdIsCanUser(getPasswordNum())) {
                            showSimplePwdDiaLog();
                        } else if (!BluetoothUtils.blueToothIsOpen()) {
                            BluetoothDialog.showBluetooth(EntranceGuardPasswordActivity.this, "您的手机蓝牙未开启，请先开始再操作");
                        } else {
                            savePassword();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the keypad again, resets all eight boxes to the normal outline and gives only tv the
     * bold one.
     */
    private void setBackground(TextView tv) {
        ll_keyboard.setVisibility(View.VISIBLE);
        setBackgroundWhite((tv_num1));
        setBackgroundWhite((tv_num2));
        setBackgroundWhite((tv_num3));
        setBackgroundWhite((tv_num4));
        setBackgroundWhite((tv_num5));
        setBackgroundWhite((tv_num6));
        setBackgroundWhite((tv_num7));
        setBackgroundWhite((tv_num8));
        tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952_bold);
    }

    private void setBackgroundWhite(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
    }

    /**
     * Joins the trimmed text of boxes 1 to 6 only, so the result has at most six characters and
     * blank boxes are skipped; e.g. boxes "1", "", "3" give "13".
     */
    private String getPasswordNum() {
        return tv_num1.getText().toString().trim() + tv_num2.getText().toString().trim() + tv_num3.getText().toString().trim() +
                tv_num4.getText().toString().trim() + tv_num5.getText().toString().trim() + tv_num6.getText().toString().trim();
    }

    /**
     * Waits 250 ms, then sends the instruction built from the padded roomIndex and the password. A
     * failed send is retried every 50 ms, up to ten more times. Each run then resets maxSendTimes
     * and posts 1009, which also happens right after a successful send, so only the lock's BC
     * reply marks success.
     */
    private void sendMsg() {
        showProgressDialog("正在修改锁管理员密码,请耐心等待...");
        final Handler handler = mHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("设置门禁密码");
                boolean isSend = mLeService.send(mac, InstructionSet.buildOpenEntrncePwd(roomIndex, getPasswordNum()), true);
                LogUtil.e("sendMsg:" + isSend);
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;
                    mHandler.sendEmptyMessage(1009);
                    LogUtil.e("请再次点击按钮！");
                }
            }
        }, 250);
    }

    /**
     * 断开连接
     */
    private void disConnectBle(String mac) {
        // Auto-connect is turned off in every state, and disconnect is called only while
        // connecting or connected; an empty address does nothing. The parameter shadows the mac
        // field.
        if (!TextUtils.isEmpty(mac)) {
            switch (mLeService.getConnectionState(mac)) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTED :" + mac);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTING :" + mac);
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTED :" + mac);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTING :" + mac);
                    break;
            }
        }
    }

    /**
     * 判断地址中是否包含当前蓝牙的mac地址并且属于门口机
     *
     * @param dtos 地址集合
     * @param mac  当前地址
     * @return
     */
    private boolean isContainMac(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dtos, String mac) {
        // Only entries with access type 1 count. An address listed only with another type returns
        // false, as do an empty address and a null or empty list. The comparison is exact, case
        // included.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if (dtos != null && dtos.size() > 0) {
            for (int i = 0; i < dtos.size(); i++) {
                if (mac.equals(dtos.get(i).getBluetoothMac())) {
                    if (dtos.get(i).getAccessType() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 点击返回按钮
     *
     * @param view
     */
    @Override
    public void back(View view) {
        // Prompts only when all six boxes are filled and the lock has not confirmed; otherwise it
        // closes at once and drops a partial entry.
        if (getPasswordNum().length() == 6 && !isChanged) {
            showSaveDialog(true);
        } else {
            finish();
        }
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same check, and the event is consumed while the save prompt is
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && getPasswordNum().length() == 6 && !isChanged) {
            showSaveDialog(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void showProgress() {
        // Progress text for the sync step that the presenter starts after message 1001.
        showProgressDialog("同步密码中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String str) {
        showToast(str);
    }

    @Override
    public String getRoomNumber() {
        // The unpadded room number; roomIndex is used only in the lock instruction.
        return roomNum;
    }

    @Override
    public String getMac() {
        // Address matched in the scan callback, or null if no device matched.
        return mac;
    }

    @Override
    public String getPassWord() {
        return getPasswordNum();
    }

    @Override
    public void syscEntranceGuardPassWordSuccess(String msg) {
        // Closes the screen once the presenter reports a successful sync.
        finish();
    }

    @Override
    public void syscEntranceGuardPassWordFailure(String msg) {
        // Failure only shows a toast; isChanged is already true, so back closes without prompting.
        showToast(msg);
    }
}
