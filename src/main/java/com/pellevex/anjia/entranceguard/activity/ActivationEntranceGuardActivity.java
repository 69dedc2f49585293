/*
 * Drives two Bluetooth LE flows for an access card, chosen by intent extras: activating a card by
 * chip number, or authenticating one after the user types three card digits. Both flows reach
 * startBluetoot. It scans for a device whose name contains AEFRKE and whose address is in the
 * access records, then connects through mLeService. sendMsg then writes a command built by
 * InstructionSet. Replies arrive in mBleCallBack and become messages for mHandler on the main
 * thread; a good reply leads to the presenter's POST, whose success switches the screen to its
 * final state. A 14-second CountDownTimer, a once-a-second search poll and the shared flags
 * hasConnected, isCanSend and isSuccess decide whether a connect, a write or a failure dialog may
 * happen.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.entranceguard.presenter.AuthencateAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.AuthencateAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.GetAccessCardInfoPresenterImpl;
import com.pellevex.anjia.entranceguard.type.EntranceType;
import com.pellevex.anjia.entranceguard.view.AuthencateAccessCardView;
import com.pellevex.anjia.entranceguard.view.GetAccessCardInfoView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.ble.ble.BleCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound by xUtils from these annotations. The class passes itself to both card
 * presenters as their view and serves as its own click listener, so the getters and
 * success/failure methods below are its side of those presenter contracts.
 */
@ContentView(R.layout.activity_activation_entrance_guard)
@TargetApi(18)
public class ActivationEntranceGuardActivity extends BleBaseActivity implements AuthencateAccessCardView, View.OnClickListener, GetAccessCardInfoView {
    /**
     * Panel holding the three-digit entry; shown only in the EnterPwd state.
     */
    @ViewInject(R.id.rl_enter_card)
    private FrameLayout rl_enter_card;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    /**
     * Middle step icon of the flow chart; onResume treats it being VISIBLE as the sign that
     * authentication has reached the card-swipe step.
     */
    @ViewInject(R.id.iv_mid)
    private ImageView iv_mid;

    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_mid)
    private TextView tv_mid;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.ll_slot_card)
    private LinearLayout ll_slot_card;

    @ViewInject(R.id.ll_success_identity)
    private LinearLayout ll_success_identity;
    @ViewInject(R.id.tv_success)
    private TextView tv_success;
    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;

    private String mBoundNumber;
    private String mRoomNumber;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.iv_mid_out)
    private ImageView iv_mid_out;

    @ViewInject(R.id.triangle_right)
    private ImageView dotLRight;
    @ViewInject(R.id.triangle_center)
    private ImageView dotCenter;
    @ViewInject(R.id.triangle_left)
    private ImageView dotLeft;
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;
    /**
     * The three digit slots, addressed by index values 5, 6 and 7; getCarddNum joins their text.
     */
    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    /**
     * Slot that receives the next keypad digit; setTextNum keeps it within 5..7 and tapping a slot
     * sets it directly.
     */
    private int index = 5;

    /**
     * 蓝牙send()
     */
    private String mac;

    /**
     * Loaded from the AccessManagements extra in initView. A scanned device is accepted only if
     * its address equals one of these records' getBluetoothMac, and onCreate normalises roomList
     * only when this list is non-empty.
     */
    private List<SmartAccessDto> mAccessManagementDtos; //门禁的信息
    /**
     * Built once by showOpenBluetootHintDialog and reused; iv_status, cancelBtn, confirmBtn and
     * tv_content below are views inside it.
     */
    private Dialog hintDialog;
    private ImageView iv_status;
    private Button cancelBtn;
    private Button confirmBtn;
    private TextView tv_content;
    /**
     * In activation it comes from the cardNum extra; in authentication getAccessCardInfoSuccess
     * fills it from the typed digits.
     */
    private String mCardNum;
    /**
     * Bounds one attempt to 14 seconds; restarted when a device is found, cancelled on success or
     * whenever a hint dialog opens.
     */
    private CountDownTimer mDownTimer;
    /**
     * Fixed by initView from the isActivation extra; selects the chip command over the room
     * command and the Active over the Authencate status.
     */
    private boolean isActivation;
    @ViewInject(R.id.ll_delete)
    private LinearLayout mLlDelete;
    @ViewInject(R.id.btn_num0)
    private Button mBtnNum0;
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
    @ViewInject(R.id.btn_done)
    private Button mBtnDone;
    /**
     * 激活使用的芯片号
     */
    private String mChipNum;
    /**
     * 激活结束时间
     */
    private String endTime;
    /**
     * Counts failed writes retried by sendMsg; reset to 0 once a write succeeds or 10 retries have
     * been used.
     */
    private int maxSendTimes;
    /**
     * Set from the username extra in the activation branch of initView and passed to
     * buildOpenEntrnceSetCard.
     */
    private String curUsername;


    /**
     * When activation is requested with Bluetooth off, only the Bluetooth dialog is shown, and the
     * views, timer and scan callback are never set up. Otherwise initView must run first because
     * it loads mAccessManagementDtos, which decides whether roomList is padded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AxdApplication here and removed in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(ActivationEntranceGuardActivity.class, savedInstanceState);
        if (getIntent().getBooleanExtra("isActivation", false) && !BluetoothUtils.blueToothIsOpen()) {
            BluetoothDialog.showBluetooth(this, "激活门禁卡需要先开启蓝\n牙,请先开启再操作");
        } else {
            initView();   // 布局初始化
            initBleScand();//获取蓝牙的Mac,在扫描回调里面连接蓝牙并且发送命令
            roomList = (List<String>) getIntent().getSerializableExtra("roomList");
            if (EmptyUtils.isNotEmpty(mAccessManagementDtos)) {
                initBuildingAndUnit();
            }
        }
    }

    private AnimationDrawable animationDrawable;
    private MyBaseDialog waitingDialog;
    /**
     * Modes for showWaitingDialog: START_CONNECTING shows the loading animation while scanning and
     * connecting; START_CONNECT_COMPLETE shows a check mark after a command has been written.
     */
    private int START_CONNECTING = 0;
    private int START_CONNECT_COMPLETE = 1;

    /**
     * Inflates a new non-cancellable dialog on every call and stores it in waitingDialog, so
     * hideProgress can dismiss only the latest one. sendMsg therefore calls hideProgress before
     * asking for the complete mode.
     */
    private void showWaitingDialog(int connectedType) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_card, null, false);
        waitingDialog = MyBaseDialog.getDialog(this, view);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        if (connectedType == START_CONNECTING) {
            tvHint.setText("连接设备中，请勿刷卡！");
            ivStatus.setImageResource(R.drawable.loading_anim);
            // The loading_anim drawable is an AnimationDrawable; without start() only its first
            // frame would show.
            animationDrawable = (AnimationDrawable) ivStatus.getDrawable();
            animationDrawable.start();
        }
        if (connectedType == START_CONNECT_COMPLETE) {
            tvHint.setText("已连接，请刷卡！");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.connect_checked));
        }
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * 把楼栋号和单元号补齐为两位，如 2,1 转换为 02,01
     */
    private void initBuildingAndUnit() {
        // Each entry must hold a comma with a number on both sides, or split, build[1] or parseInt
        // throws. Example: "B2,U1" becomes "02,01", and "12,3" becomes "12,03".
        String[] build;
        int buildingNum;
        int unitNum;
        for (int i = 0; i < roomList.size(); i++) {
            build = roomList.get(i).split(",");
            // The class [^(0-9)] removes every character except digits and the two parenthesis
            // characters.
            buildingNum = Integer.parseInt(build[0].replaceAll("[^(0-9)]", ""));
            unitNum = Integer.parseInt(build[1].replaceAll("[^(0-9)]", ""));
            // Only values below 10 get a leading zero, so 123 stays "123".
            roomList.set(i, (buildingNum < 10 ? "0" + buildingNum : buildingNum) + "," + (unitNum < 10 ? "0" + unitNum : unitNum));
        }
    }

    /**
     * 1：获取蓝牙ID（Mac）
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * 扫描次数，达到6次后判定未搜索到门禁
     */
    private int scanTimes;
    /**
     * Main-thread handler that reposts entranceRunnable once a second during a scan; set to null
     * in onDestroy, which ends that chain.
     */
    private Handler entranceHandler = new Handler();//异步操作

    /**
     * Only creates the scan callback; scanning itself starts in startBluetoot.
     */
    private void initBleScand() {
        if (Build.VERSION.SDK_INT >= 18) {
            mLeScanCallback =
                    new BluetoothAdapter.LeScanCallback() {
                        @Override
                        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                            // A device is taken only while mac is still null, so one scan picks at
                            // most one device even if several matching adverts arrive.
                            if (device != null && EmptyUtils.isNotEmpty(device.getName()) && device.getName().contains("AEFRKE")
                                    && mac == null && isContainMac(mAccessManagementDtos, device.getAddress())) {
                                // Re-adds the BLE callback because onPause removes it.
                                if (mLeService != null && mBleCallBack != null) {
                                    mLeService.addBleCallBack(mBleCallBack);  //给蓝牙设备添加监听
                                }
                                // Cancel then start restarts the 14-second window from the moment
                                // the device is found.
                                mDownTimer.cancel();
                                mDownTimer.start();
                                // Stopping the search poll here keeps the SEARCH_FAILURE dialog
                                // from firing after a device was found.
                                entranceHandler.removeCallbacks(entranceRunnable);
                                scanTimes = 0;
                                BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback); //发现设备就该立即停止扫描
                                // Allows Connect_BLE_Success to call sendMsg once services are
                                // discovered.
                                isCanSend = true;
                                mac = device.getAddress();
                                // If the device is already connected, the command is sent now. If
                                // disconnected, connect is called and the write waits for
                                // onServicesDiscovered. Connecting and disconnecting states fall
                                // through with no action.
                                switch (mLeService.getConnectionState(device.getAddress())) {
                                    case BluetoothProfile.STATE_CONNECTED:
                                        sendMsg();
                                        break;
                                    case BluetoothProfile.STATE_DISCONNECTED:
                                        boolean isconnected = mLeService.connect(device.getAddress(), true);
                                        LogUtil.e(isconnected + "");
                                        break;
                                }
                            }
                        }
                    };
        }
    }

    /**
     * If neither isActivation nor isAuthentication is set, no mode is applied and the keypad stays
     * without listeners. btn_confirm is wired in both modes.
     */
    private void initView() {
        mAccessManagementDtos = (List<SmartAccessDto>) getIntent().getSerializableExtra("AccessManagements");
        if (getIntent().getBooleanExtra("isActivation", false)) {
            isActivation = true;
            nowStatus = GuardStatus.ActivationGuardEntrance;
            changeTitleAndContentView();
            initFlowChart(isActivation);
            mChipNum = getIntent().getStringExtra("chipNum");
            endTime = getIntent().getStringExtra("endDate");
            mCardNum = getIntent().getStringExtra("cardNum");
            mBoundNumber = getIntent().getStringExtra("boundNumber");
            mRoomNumber = getIntent().getStringExtra("roomNumber");
            curUsername = getIntent().getStringExtra("username");
        } else if (getIntent().getBooleanExtra("isAuthentication", false)) {
            isActivation = false;
            nowStatus = GuardStatus.EnterPwd;
            changeTitleAndContentView();
            initFlowChart(isActivation);
            // The help link opens AddEntityCardUsinghelpActivity with the BleEntrance type.
            setRightTitle("添加帮助", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivationEntranceGuardActivity.this, AddEntityCardUsinghelpActivity.class);
                    intent.putExtra("entranceType", EntranceType.BleEntrance.toString());
                    startActivity(intent);
                }
            }, "#FC8D68");
            initListener();//键盘布置监听
        }
        // Callbacks arrive once a second for 14 seconds.
        mDownTimer = new CountDownTimer(14000, 1000) {  //倒计时：倒计时14秒，一秒响应一次
            @Override
            public void onTick(long millisUntilFinished) {
                // During the last 3 seconds isCanSend is cleared, so a service discovery that
                // arrives late no longer triggers a write.
                if (millisUntilFinished < 3000) {
                    isCanSend = false;
                }
                LogUtil.e("AAAA：" + millisUntilFinished);

            }

            // Reaching the end means no success message cancelled the timer. It stops the scan and
            // the search poll, then offers TRY_AGAIN.
            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
                entranceHandler.removeCallbacks(entranceRunnable);
                hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isCanSend = false;
                        hasConnected = false;
                        showOpenBluetootHintDialog(TRY_AGAIN);
                    }
                });
            }
        };
        btn_confirm.setOnClickListener(this);
    }


    /**
     * Activation shows two steps (swipe, activated); authentication shows three (enter number,
     * swipe, authenticated). In both cases the marker dot starts on the left step.
     */
    private void initFlowChart(boolean isActivation) {
        if (isActivation) {
            tv_left.setText("门禁刷卡");
            tv_right.setText("激活成功");
            tv_mid.setVisibility(View.GONE);
            iv_mid.setVisibility(View.GONE);
            iv_mid_out.setVisibility(View.GONE);
        } else {
            tv_left.setText("输入卡号");
            tv_mid.setText("门禁刷卡");
            tv_right.setText("认证成功");
            tv_mid.setVisibility(View.VISIBLE);
            iv_mid.setVisibility(View.INVISIBLE);
            iv_mid_out.setVisibility(View.VISIBLE);
        }
        dotLeft.setVisibility(View.VISIBLE);
        dotCenter.setVisibility(View.GONE);
        dotLRight.setVisibility(View.GONE);
    }

    /**
     * Applies nowStatus to the title, the visible main panel, the step icons and the marker dot.
     * ActivationGuardEntrance leaves the dots as initFlowChart set them.
     */
    private void changeTitleAndContentView() {
        switch (nowStatus) {
            case EnterPwd:
                setTitle("输入卡号");
                rl_enter_card.setVisibility(View.VISIBLE);
                ll_success_identity.setVisibility(View.GONE);
                ll_slot_card.setVisibility(View.GONE);
                iv_left.setVisibility(View.VISIBLE);
                iv_mid.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
                break;
            case GuardEntrance:
                setTitle("门禁刷卡");
                ll_slot_card.setVisibility(View.VISIBLE);
                ll_success_identity.setVisibility(View.GONE);
                rl_enter_card.setVisibility(View.GONE);
                iv_mid.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
                dotCenter.setVisibility(View.VISIBLE);
                dotLeft.setVisibility(View.GONE);
                dotLRight.setVisibility(View.GONE);
                break;
            case AuthenticationSuccess:
                setTitle("认证成功");
                ll_success_identity.setVisibility(View.VISIBLE);
                ll_slot_card.setVisibility(View.GONE);
                rl_enter_card.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                iv_mid.setVisibility(View.VISIBLE);
                dotLRight.setVisibility(View.VISIBLE);
                dotCenter.setVisibility(View.GONE);
                dotLeft.setVisibility(View.GONE);
                break;
            case ActivationGuardEntrance:
                setTitle("门禁卡激活");
                ll_slot_card.setVisibility(View.VISIBLE);
                ll_success_identity.setVisibility(View.GONE);
                rl_enter_card.setVisibility(View.GONE);
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
                break;
            case ActivationSuccess:
                setTitle("门禁卡激活");
                ll_success_identity.setVisibility(View.VISIBLE);
                ll_slot_card.setVisibility(View.GONE);
                rl_enter_card.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                dotLRight.setVisibility(View.VISIBLE);
                dotLeft.setVisibility(View.GONE);
                dotCenter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called only in authentication mode, so in activation the keypad and digit slots do nothing
     * when tapped.
     */
    private void initListener() {
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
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


    /**
     * Removes the BLE callback before dropping mLeService, then stops the scan, cancels the timer
     * and dismisses both dialogs so none of them outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
            mLeService = null;
            mHandler = null;
            mBleCallBack = null;
            isCanSend = false;
        }
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback); // 停止扫描
        }
        mLeScanCallback = null;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (hintDialog != null) {
            hintDialog.dismiss();
            hintDialog = null;
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        entranceRunnable = null;
        entranceHandler = null;
        mHandler = null;
    }

    /**
     * One-button dialog whose only action is to dismiss itself.
     */
    private void showConnectFailureDialog() {
        final Dialog failureDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_connect_failure);
        Button btn_one = failureDialog.findViewById(R.id.btn_one);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failureDialog.dismiss();
            }
        });
        failureDialog.show();
    }

    /**
     * Hides progress and cancels the timer first, so a running attempt cannot raise a second
     * dialog over this one.
     */
    private void showOpenBluetootHintDialog(final int type) {
        LogUtil.e("我是连接失败:");
        hideProgress();
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // Built on the first call only; later calls reuse the same dialog and views and change
        // only the text, image and button label.
        if (hintDialog == null) {
            hintDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_slot_card_hint);
            tv_content = (TextView) hintDialog.findViewById(R.id.tv_content);
            iv_status = (ImageView) hintDialog.findViewById(R.id.status);
            cancelBtn = (Button) hintDialog.findViewById(R.id.btn_left);
            confirmBtn = (Button) hintDialog.findViewById(R.id.btn_right);
        }
        switch (type) {
            case OPEN_BLUETOOT:
                tv_content.setText("未感应到您手机的蓝牙\n请重试");
                iv_status.setImageResource(R.drawable.img_blue_tooth);
                confirmBtn.setText("设置");
                break;
            case CONNECT_FAILURE:
                tv_content.setText("连接门禁失败，请靠近门禁重试");
                iv_status.setImageResource(R.drawable.img_un_slot_card);
                confirmBtn.setText("再试一次");
                break;
            case TRY_AGAIN:
                tv_content.setText("未识别到您已刷卡，请重试!");
                iv_status.setImageResource(R.drawable.img_un_slot_card);
                confirmBtn.setText("再试一次");
                break;
            case ADD_ERR:
                tv_content.setText("激活失败");
                iv_status.setImageResource(R.drawable.img_active_failure);
                confirmBtn.setText("再试一次");
                break;
            case SEARCH_FAILURE:
                tv_content.setText("未搜索到门禁，请靠近门禁重试");
                iv_status.setImageResource(R.drawable.img_blue_tooth);
                confirmBtn.setText("再试一次");
                break;
        }
        // Listeners are set again on every call so the confirm button acts on the current type,
        // not on the type from the first call.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every type except OPEN_BLUETOOT restarts the scan; OPEN_BLUETOOT opens the
                // system Bluetooth settings.
                if (type == TRY_AGAIN || type == CONNECT_FAILURE || type == ADD_ERR || type == SEARCH_FAILURE) {
                    startBluetoot();
                } else {
                    //去开启蓝牙的页面
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
                // Records an analytics event for the open-Bluetooth and search-failure prompts
                // only.
                switch (type) {
                    case OPEN_BLUETOOT:
                        MobclickAgent.onEvent(ActivationEntranceGuardActivity.this.getApplicationContext(), "click_entrance_guard_card_add_show_openBle");
                        break;
                    case SEARCH_FAILURE:
                        MobclickAgent.onEvent(ActivationEntranceGuardActivity.this.getApplicationContext(), "click_entrance_guard_card_add_show_connectFail");
                        break;
                }
                hintDialog.dismiss();
            }
        });
        // After a successful POST no hint dialog is shown at all.
        if (!hintDialog.isShowing() && !isSuccess) {
            hintDialog.show();
        }
    }

    /**
     * presenter
     */
    private AuthencateAccessCardPresenter mAccessCardPresenter = new AuthencateAccessCardPresenterImpl(this);
    /**
     * Dialog types for showOpenBluetootHintDialog.
     */
    private final int OPEN_BLUETOOT = 0;
    private final int CONNECT_FAILURE = 1;
    private final int TRY_AGAIN = 2;
    private final int ADD_ERR = 3;
    private final int SEARCH_FAILURE = 4;
    /**
     * hasConnected is set by connectBle to block repeated connects. Disconnects, timer expiry,
     * search failure and presenter failure clear it so the next onResume can try again. isSuccess
     * becomes true after the POST succeeds and stops reconnects and hint dialogs.
     */
    private boolean hasConnected = false;
    private boolean isSuccess = false;

    /**
     * These getters return the current field values, so they reflect the latest scan result and
     * the latest getAccessCardInfoSuccess.
     */
    @Override
    public String getBluetoothMac() {
        return mac;
    }

    @Override
    public String getBoundNumber() {
        return mBoundNumber;
    }

    @Override
    public String getRoomNumber() {
        return mRoomNumber;
    }

    /**
     * In activation the number comes from the intent; in authentication it is the three digits
     * currently typed.
     */
    @Override
    public String getCardNum() {
        return isActivation ? mCardNum : getCarddNum();
    }

    /**
     * Reached after confirm's card-info lookup succeeds. It moves to the swipe step, reloads the
     * numbers from the intent and connects; in authentication, connectBle begins with the
     * presenter's GET.
     */
    @Override
    public void getAccessCardInfoSuccess() {
        nowStatus = GuardStatus.GuardEntrance;
        changeTitleAndContentView();
        //这里进行连接
        mCardNum = getCarddNum();
        mBoundNumber = getIntent().getStringExtra("boundNumber");
        mRoomNumber = getIntent().getStringExtra("roomNumber");
        connectBle();
    }

    @Override
    public void getAccessCardInfoFailure(String msg) {
        showToast(msg);
    }

    @Override
    public String getChipNum() {
        return mChipNum;
    }

    /**
     * Fixed values identifying this request as a successful Bluetooth exchange.
     */
    @Override
    public String getStatus() {
        return "SUCCESS";
    }

    @Override
    public String getAuthencateType() {
        return "Bluetooth";
    }

    @Override
    public String getAuthencateStatus() {
        return isActivation ? "Active" : "Authencate";
    }

    /**
     * A "GET" result stores the end date that the room command encodes, then starts scanning. A
     * "POST" result is the final confirmation.
     */
    @Override
    public void authencateAccessCardSuccess(AuthencateAccessCardDto data, String type) {
        LogUtil.e("--- 我是激活成功-----");
        if ("GET".equals(type)) {
            endTime = data.getEndDate();
            startBluetoot();
            //这里开启蓝牙连接
        } else if ("POST".equals(type)) {
            // isCanSend is cleared along with the timer so no later disconnect shows
            // CONNECT_FAILURE over the success screen.
            mDownTimer.cancel(); //发送成功后，关闭定时器
            isSuccess = true;
            isCanSend = false;
            if (getIntent().getBooleanExtra("isActivation", false)) {
                nowStatus = GuardStatus.ActivationSuccess;
            } else {
                nowStatus = GuardStatus.AuthenticationSuccess;
            }
            changeTitleAndContentView();

            // Asks AxdApplication to close any open EntranceGuardSettingActivity.
            AxdApplication.clearSpecifyActivities(new Class[]{EntranceGuardSettingActivity.class});
        }
    }


    /**
     * Shows the connecting dialog, starts the LE scan, then starts the search poll. mac is reset
     * to null so the scan callback can accept a device again.
     */
    private void startBluetoot() {  //开始扫描蓝牙
        showWaitingDialog(START_CONNECTING);
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        // The first run happens right away; with the reposts this gives the scan about six seconds
        // before SEARCH_FAILURE.
        entranceHandler.post(entranceRunnable);
        mac = null;
    }

    /**
     * Clearing hasConnected lets a later onResume try again.
     */
    @Override
    public void authencateAccessCardFailure(String msg) {
        hasConnected = false;
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("连接设备中......");
    }

    /**
     * Dismisses the latest waiting dialog and the base class's progress dialog.
     */
    @Override
    public void hideProgress() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String message) {
        showToast(message);
    }

    /**
     * In authentication the middle icon becomes visible only from the swipe step onward, so typing
     * the number does not start a connection. In activation the first onResume after creation
     * starts the flow. connectBle's hasConnected check stops repeated starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (iv_mid.getVisibility() == View.VISIBLE && !isSuccess) {
            connectBle();
        }
        if (isActivation && !isSuccess) {
            connectBle();
        }
        if (EmptyUtils.isNotEmpty(mLeService) && EmptyUtils.isNotEmpty(mBleCallBack)) {
            mLeService.addBleCallBack(mBleCallBack);
        }
    }

    /**
     * Sets hasConnected before any delayed scan or presenter reply, so a second call in the
     * meantime does nothing.
     */
    private void connectBle() {
        if (!BluetoothUtils.blueToothIsOpen()) {
            showOpenBluetootHintDialog(OPEN_BLUETOOT);
        } else {//5.0以下延迟后再开始扫描
            if (!hasConnected) {
                if (isActivation) {
                    if (Build.VERSION.SDK_INT < 21) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startBluetoot();
                            }
                        }, 500);
                    } else {
                        startBluetoot();
                    }
                } else {
                    // Authentication first fetches the card over the presenter; its GET success
                    // sets endTime and calls startBluetoot.
                    mAccessCardPresenter.getAuthencateAccessCard();
                }
                hasConnected = true;
            }
        }
    }

    /**
     * Disconnects and turns off auto-connect so the device is not reconnected while paused. The
     * callback removed here is added back in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLeService != null) {
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false); //断开
            mLeService.removeBleCallBack(mBleCallBack);
            hideProgress();
            isCanSend = false;
        }
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    /**
     * BLE events are turned into messages for mHandler, which was created on the main thread, so
     * the flag and dialog work runs there.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onConnected(String address) {
            LogUtil.e("onConnected");
            super.onConnected(address);
        }

        @Override
        public void onDisconnected(String address) {
            super.onDisconnected(address);
            // Releases the GATT before CONNECT_DIS is handled.
            disConnectBle(address);//断开蓝牙连接
            mHandler.sendEmptyMessage(CONNECT_DIS);
            LogUtil.e(address + ":onDisconnected");
        }

        @Override
        public void onConnectionError(String address, int errorCode, int status) {
            super.onConnectionError(address, errorCode, status);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(CONNECT_DIS);
            disConnectBle(address);//断开蓝牙连接
        }

        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(CONNECT_DIS);
        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            LogUtil.e("onServicesDiscovered");
            // Service discovery means the link can take writes; mHandler sends only while
            // isCanSend is true.
            mHandler.sendEmptyMessage(Connect_BLE_Success);
        }

        @Override
        public void onCharacteristicChanged(String address, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            byte[] hexData = characteristic.getValue();
            // Only replies whose head is "CD" are handled; any other head is ignored.
            final String head = PublicDataHandler.getCommandHead(hexData);
            final String string = PublicDataHandler.byteToString(hexData);
            LogUtil.e("添加门禁卡:" + string);
            switch (head) {  //指令头为CD时是门禁返回的结果
                case "CD":
                    // An 11-byte reply whose byte at index 5 is not 255 carries a chip number.
                    if ((hexData[5] & 0xff) != 255 && hexData.length == 11) {   //hexData.length == 11 的时候是新的激活功能
                        // Takes characters 18-19, 21-22, 24-25 and 27-28 of the string form,
                        // skipping those at 20, 23 and 26, and joins them into eight characters.
                        mChipNum = string.substring(18, 20) + string.substring(21, 23)
                                + string.substring(24, 26) + string.substring(27, 29);
                        mHandler.sendEmptyMessage(Bind_card_DEVICE);
                    } else if ((hexData[5] & 0xff) != 255 && hexData.length == 7
                            && !getIntent().getBooleanExtra("isActivation", false)) {//以前的添加门禁卡
                        // Authentication with several rooms sends one room per 7-byte reply. With
                        // three rooms, sendMsg sends room 0 with mark 1 and sets position to 1.
                        // The next reply sends room 1 with mark 2, and the one after that sends
                        // room 2 with mark 255, which marks the last room.
                        int mark;
                        if (position + 1 == roomList.size()) {
                            mark = 255;
                        } else {
                            mark = position + 1;
                        }
                        String[] split = roomList.get(position).split(",");
                        String buildingNum = String.valueOf(split[0]);
                        String unitNum = String.valueOf(split[1]);
                        mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCard(
                                buildingNum, unitNum, endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername), true);
                        position++;
                    } else if ((hexData[5] & 0xff) != 255 && hexData.length == 7
                            && getIntent().getBooleanExtra("isActivation", false)) { //判断是门禁激活成功的返回
                        mHandler.sendEmptyMessage(Bind_card_DEVICE);
                    } else {
                        mHandler.sendEmptyMessage(Bind_card_DEVICE_failure);
                    }
                    break;
            }
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);
        }
    };
    /**
     * BleCallBack 断开蓝牙连接
     *
     * @param mac
     */
    private void disConnectBle(String mac) {
        // The GATT is closed first. Connected or connecting links are also disconnected, and every
        // known state has auto-connect turned off; an empty address is ignored.
        if (!TextUtils.isEmpty(mac)) {
            mLeService.closeBluetoothGatt(mac);
            int connectionState = mLeService.getConnectionState(mac);
            switch (connectionState) {
                case BluetoothProfile.STATE_CONNECTED:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTED :" + mac);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTING :" + mac);
                    break;

                case BluetoothProfile.STATE_DISCONNECTING:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTING :" + mac);
                    break;

                case BluetoothProfile.STATE_DISCONNECTED:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTED :" + mac);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Current screen state read by changeTitleAndContentView.
     */
    private GuardStatus nowStatus = GuardStatus.EnterPwd;
    /**
     * Index in roomList of the next room to send during authentication; sendMsg resets it to 1
     * after sending room 0.
     */
    private int position = 1;
    /**
     * "building,unit" pairs from the roomList extra; onCreate replaces this empty default.
     */
    private List<String> roomList = new ArrayList<>();
    /**
     * True only from device discovery until success, failure, disconnect, pause or the last 3
     * seconds of the timer. It gates the write on service discovery and the CONNECT_FAILURE
     * dialog.
     */
    private boolean isCanSend;
    /**
     * Message codes used by mBleCallBack and mHandler.
     */
    private static final int Bind_card_DEVICE = 1001;
    private static final int Bind_card_DEVICE_failure = 1003;
    private static final int Connect_BLE_Success = 1007;
    private static final int CONNECT_DIS = 1009;
    private static final int showOpenBluetootHintDialog = 10010;


    /**
     * Handler built with no Looper argument uses the looper of the thread running field
     * initialisation, the activity's main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
                                               @Override
                                               public boolean handleMessage(Message msg) {
                                                   switch (msg.what) {
                                                       case Bind_card_DEVICE:
                                                           // Without room and bound numbers only a toast
                                                           // appears, and the timer keeps running until its
                                                           // TRY_AGAIN dialog.
                                                           if (TextUtils.isEmpty(mRoomNumber) || TextUtils.isEmpty(mBoundNumber)) {
                                                               showToast("请先绑定房屋再进行门禁卡绑定");
                                                           } else {
                                                               mDownTimer.cancel(); //激活成功后，关闭定时器
                                                               isCanSend = false;
                                                               // Its success comes back as
                                                               // authencateAccessCardSuccess with type "POST".
                                                               mAccessCardPresenter.postAuthencateAccessCard();
                                                           }
                                                           break;
                                                       case Bind_card_DEVICE_failure:
                                                           isCanSend = false;
                                                           hideProgress();
                                                           showOpenBluetootHintDialog(ADD_ERR);
                                                           break;
                                                       case Connect_BLE_Success:
                                                           if (isCanSend) {
                                                               sendMsg();
                                                           }
                                                           break;
                                                       case CONNECT_DIS:
                                                           // The failure dialog appears only if a write was
                                                           // still expected; otherwise the flags are reset
                                                           // silently.
                                                           if (isCanSend) {
                                                               showOpenBluetootHintDialog(CONNECT_FAILURE);
                                                               hideProgress();
                                                           }
                                                           isCanSend = false;
                                                           hasConnected = false;
                                                           break;
                                                       case showOpenBluetootHintDialog:
                                                           isCanSend = false;
                                                           showOpenBluetootHintDialog(ADD_ERR);
                                                           break;
                                                   }
                                                   // Returning false lets the Handler's own
                                                   // handleMessage run too.
                                                   return false;
                                               }
                                           }
    );
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            // Counting from the immediate first run: runs with scanTimes 0 to 5 each repost after
            // one second, so the run at about six seconds stops the search.
            if (scanTimes >= 6) {    //扫描次数用完仍没有扫描到门禁，停止扫描提示无法识别门禁
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback); //停止扫描
                }
                scanTimes = 0;
                if (entranceHandler != null) {
                    entranceHandler.removeCallbacks(entranceRunnable); //移除异步操作
                }
                hideProgress();
                // Dialog work is posted to the UI thread; SEARCH_FAILURE is skipped if a POST
                // already succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasConnected = false;
                        isCanSend = false;
                        if (!isSuccess) {
                            showOpenBluetootHintDialog(SEARCH_FAILURE);
                        }
                    }
                });
            } else {
                // Both are null after onDestroy, which ends the repost chain.
                if (entranceHandler != null && entranceRunnable != null) {
                    entranceHandler.postDelayed(entranceRunnable, 1 * 1000);  //每秒检查一次
                }
                scanTimes++;
            }


        }
    };

    private void sendMsg() {
        // Both modes need at least one room, even though the activation command uses only
        // mChipNum.
        if (roomList.size() == 0) {
            showMsg("没有绑定房间，不能激活门禁卡!");
        } else {
            Handler handler = new Handler();
            // The first write waits 250 ms after sendMsg is called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] split = roomList.get(0).split(",");
                    String buildingNum = String.valueOf(split[0]);
                    String unitNum = String.valueOf(split[1]);

                    // Room 0 is always sent first. mark 1 means more rooms follow; a single room
                    // is sent with 255 at once.
                    position = 1;
                    int mark = 1;
                    if (roomList.size() == 1)
                        mark = 255;
                    boolean isSend;
                    if (getIntent().getBooleanExtra("isActivation", false)) {
                        isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCardForgettoActivity(mChipNum), true);
                        LogUtil.e("激活门禁:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCardForgettoActivity(mChipNum)));
                    } else {
                        isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCard(buildingNum, unitNum,
                                endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername), true);
                        LogUtil.e("认证门禁:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCard(buildingNum, unitNum,
                                endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername)));
                    }
                    // A failed write is retried every 50 ms up to 10 times, 11 attempts in all.
                    // Each retry rebuilds the command and resets position.
                    if (!isSend && maxSendTimes < 10) {
                        maxSendTimes++;
                        handler.postDelayed(this, 50);
                    } else {
                        maxSendTimes = 0;
                        LogUtil.e("请再次点击按钮！");
                    }
                    LogUtil.e("sendMsg:" + isSend);
                    // A write was accepted, so the connecting dialog is swapped for the
                    // "connected, please swipe" one.
                    if (isSend) {
                        hideProgress();
                        showWaitingDialog(START_CONNECT_COMPLETE);
                    }
                }
            }, 250);
        }
    }

    /**
     * 是否包含蓝牙mac地址
     */
    private boolean isContainMac(List<SmartAccessDto> data, String bluetoothMac) {
        // Exact, case-sensitive match against each record's Bluetooth MAC; an empty address or a
        // null or empty list gives false.
        if (TextUtils.isEmpty(bluetoothMac)) {
            return false;
        } else {
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (bluetoothMac.equals(data.get(i).getBluetoothMac())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shown after success; finishing here leaves the screen after an analytics event for
            // the mode.
            case R.id.btn_confirm:
                if (getIntent().getBooleanExtra("isActivation", false)) {
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_activate_success");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_success_finish");
                }
                finish();
                break;
            case R.id.btn_save:
            // Both the save button and the keypad's done key run the same check.
            case R.id.btn_done:
                confirm();
                break;
            case R.id.btn_num0:
                setTextNum("0");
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
            case R.id.ll_delete:
                // An empty string tells setTextNum to delete rather than type.
                setTextNum("");
                break;
            // Tapping a slot moves the cursor there and highlights it without changing its text.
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
        }
    }

    /**
     * The keypad is hidden first. Three digits and Bluetooth are required, and the lookup's result
     * arrives in getAccessCardInfoSuccess or getAccessCardInfoFailure.
     */
    private void confirm() {
        ll_keyboard.setVisibility(View.GONE);
        if (getCarddNum().length() < 3) {
            showToast("请输入门禁卡卡号后三位");
        } else if (!BluetoothUtils.blueToothIsOpen()) {
            showOpenBluetootHintDialog(OPEN_BLUETOOT);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_input_sure");
            GetAccessCardInfoPresenterImpl presenter = new GetAccessCardInfoPresenterImpl(this);
            presenter.getAccessCardInfo();
        }
    }


    /**
     * Typing "4", "2", "7" fills slots 5, 6, 7 and leaves index at 7, where later digits overwrite
     * slot 7. Delete clears the slot at index, highlights the one before it and steps back, never
     * below 5. After two digits index is already 7, so the first delete clears the empty slot 7
     * and the next clears slot 6.
     */
    private void setTextNum(String num) {
        if ("".equals(num)) {
            switch (index) {
                case 5:
                    tv_num5.setText(num);
                    tv_num5.setTextColor(Color.parseColor("#f97952"));
                    break;
                case 6:
                    tv_num6.setText(num);
                    setBackground(tv_num5);
                    break;
                case 7:
                    tv_num7.setText(num);
                    setBackground(tv_num6);
                    break;
            }
            if (index != 5)
                index--;
        } else {
            switch (index) {
                case 5:
                    tv_num5.setText(num);
                    setBackground(tv_num6);
                    break;
                case 6:
                    tv_num6.setText(num);
                    setBackground(tv_num7);
                    break;
                case 7:
                    tv_num7.setText(num);
                    tv_num7.setTextColor(Color.parseColor("#f97952"));
                    break;
            }
            if (index != 7)
                index++;
        }
    }

    /**
     * Also reopens the keypad, then repaints all three slots before outlining the chosen one in
     * orange.
     */
    private void setBackground(TextView tv) {
        ll_keyboard.setVisibility(View.VISIBLE);
        setBackgroundWhite(tv_num5);
        setBackgroundWhite(tv_num6);
        setBackgroundWhite(tv_num7);
        tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
        tv.setTextColor(Color.parseColor("#f97952"));
    }

    /**
     * Empty slots get a grey outline with white text; filled ones keep the orange outline.
     */
    private void setBackgroundWhite(TextView tv) {
        if ("".equals(tv.getText().toString().trim())) {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_c9c9c9);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
            tv.setTextColor(Color.parseColor("#f97952"));
        }
    }

    /**
     * Empty slots add nothing, so "4", "", "7" gives "47", which confirm rejects as shorter than
     * three digits.
     */
    private String getCarddNum() {
        return tv_num5.getText().toString().trim() + tv_num6.getText().toString().trim() + tv_num7.getText().toString().trim();
    }

    /**
     * Screen states: authentication goes EnterPwd, GuardEntrance, AuthenticationSuccess;
     * activation goes ActivationGuardEntrance, ActivationSuccess.
     */
    enum GuardStatus {
        EnterPwd,//输入卡号状态
        GuardEntrance,//门禁卡刷卡状态
        AuthenticationSuccess,//认证成功状态
        ActivationGuardEntrance,//门禁刷卡//激活
        ActivationSuccess//激活成功
    }
}
