/*
 * Activates or authenticates a visual-intercom access card over Bluetooth LE, choosing the mode
 * from the intent's isActivation and isAuthentication extras. In authentication mode the user
 * types the card's last three digits, a presenter looks the card up, and then the page scans for
 * an access device; in activation mode it goes straight to scanning. A found device must have
 * "AEFRKE" in its name and an address listed in the intent's device list; sendMsg then writes a
 * card-setup command, device replies arrive in mBleCallBack and are forwarded as numbered messages
 * to mHandler, and mHandler posts the result through the presenter. A six-second search runnable
 * and a fourteen-second countdown bound each attempt. The flags isCanSend, hasConnected and
 * isSuccess are shared by all these callbacks and decide whether commands may go out, whether a
 * new attempt may start and whether error dialogs may still appear.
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
 * 可视对讲门禁卡激活/认证页面
 */
@ContentView(R.layout.activity_visual_entrance_authentication)
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VisualEntranceAuthenticationActivity extends BleBaseActivity implements AuthencateAccessCardView, View.OnClickListener, GetAccessCardInfoView {

    /**
     * Left, middle and right step icons and labels of the flow chart at the top; initFlowChart
     * sets the labels, and changeTitleAndContentView switches the icons to match nowStatus.
     */
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @ViewInject(R.id.tv_left)
    private TextView tv_left;

    @ViewInject(R.id.iv_mid)
    private ImageView iv_mid;

    @ViewInject(R.id.tv_mid)
    private TextView tv_mid;

    /**
     * Outer ring of the middle step, shown only in authentication mode, where the flow has three
     * steps instead of two.
     */
    @ViewInject(R.id.iv_mid_out)
    private ImageView iv_mid_out;

    @ViewInject(R.id.iv_right)
    private ImageView iv_right;

    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    /**
     * Three-digit card entry panel, visible only in the EnterPwd state.
     */
    @ViewInject(R.id.rl_enter_card)
    private FrameLayout rl_enter_card;

    @ViewInject(R.id.btn_save)
    private Button btn_save;

    /**
     * "Swipe the card" panel, visible in the GuardEntrance and ActivationGuardEntrance states.
     */
    @ViewInject(R.id.ll_slot_card)
    private LinearLayout ll_slot_card;

    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;

    /**
     * Success panel, visible in AuthenticationSuccess and ActivationSuccess; btn_confirm inside it
     * closes the page.
     */
    @ViewInject(R.id.ll_success_identity)
    private LinearLayout ll_success_identity;

    @ViewInject(R.id.tv_success)
    private TextView tv_success;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    //门禁三角形状
    @ViewInject(R.id.triangle_left)
    private ImageView dotLeft;
    /**
     * Triangle markers under the flow chart; exactly one is made visible per state to point at the
     * current step.
     */
    @ViewInject(R.id.triangle_center)
    private ImageView dotCenter;
    @ViewInject(R.id.triangle_right)
    private ImageView dotLRight;

    //数字键盘
    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    /**
     * tv_num5, tv_num6 and tv_num7 are the three entry boxes that getCarddNum joins into the typed
     * card suffix.
     */
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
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
    @ViewInject(R.id.ll_delete)
    private LinearLayout mLlDelete;
    @ViewInject(R.id.btn_num0)
    private Button mBtnNum0;
    @ViewInject(R.id.btn_done)
    private Button mBtnDone;

    /**
     * Custom numeric keypad; setBackground shows it when a box gets focus and confirm hides it.
     */
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;

    /**
     * Box that receives the next key press: 5, 6 or 7 for tv_num5, tv_num6 and tv_num7; setTextNum
     * keeps it inside 5..7.
     */
    private int index = 5;    //输入框的索引 表示当前输入的位置

    private String mCardNum;  //门禁卡卡号
    private String mBoundNumber;//绑定号码
    private String mRoomNumber; //房间号码
    private String mChipNum; //芯片号码
    private String endTime;  //卡失效日期
    private String curUsername; //当前用户名

    /**
     * True for activation, false for authentication; getCardNum and getAuthencateStatus depend on
     * it, while some other places re-read the intent extra directly instead.
     */
    private boolean isActivation;   //判断是激活门禁卡还是认证门禁卡

    /**
     * Rooms as "building,unit" strings; sendMsg sends entry 0, and each 7-byte device reply in
     * authentication mode sends the next entry, tracked by position.
     */
    private List<String> roomList = new ArrayList<>(); //房间list

    /**
     * Created at field initialisation with this activity as its view, so the getters below supply
     * the request data and the success and failure callbacks receive the results.
     */
    private AuthencateAccessCardPresenter mAccessCardPresenter = new AuthencateAccessCardPresenterImpl(this);

    /**
     * Access devices from the intent; the scan callback accepts only devices whose address appears
     * here.
     */
    private List<SmartAccessDto> mAccessManagementDtos; //门禁设备

    /**
     * Address of the device chosen by the scan callback. While it is null the callback accepts the
     * first matching device, and startBluetoot sets it back to null for each new search.
     */
    private String mac;

    /**
     * Type codes for showOpenBluetootHintDialog, each selecting a message, an icon and a
     * confirm-button action.
     */
    private final int OPEN_BLUETOOT = 0;
    private final int CONNECT_FAILURE = 1;
    private final int TRY_AGAIN = 2;
    private final int ADD_ERR = 3;
    private final int SEARCH_FAILURE = 4;
    /**
     * Guards connectBle so an attempt starts once; the failure, timeout and search-failure paths
     * set it back to false to allow a retry.
     */
    private boolean hasConnected = false; //判断蓝牙是否连接
    /**
     * Set after a successful POST; it keeps onResume from reconnecting and stops further hint
     * dialogs from showing.
     */
    private boolean isSuccess = false;    //判断添加是否成功
    private Dialog hintDialog;
    private ImageView iv_status;
    private Button cancelBtn;
    private Button confirmBtn;
    private TextView tv_content;
    private Handler entranceHandler = new Handler();
    /**
     * Index into roomList of the room sent most recently; sendMsg resets it to 1 because it always
     * sends entry 0 first.
     */
    private int position = 1;  //激活index
    /**
     * Modes for showWaitingDialog: still connecting, or connected and waiting for the card swipe.
     */
    private int START_CONNECTING = 0; //开始连接
    private int START_CONNECT_COMPLETE = 1;  //完成连接

    private AnimationDrawable animationDrawable;
    private MyBaseDialog waitingDialog;
    /**
     * Current step of the flow; changeTitleAndContentView renders the views from it.
     */
    private GuardStatus nowStatus = GuardStatus.EnterPwd; //当前的状态
    /**
     * Failed send attempts so far in sendMsg's retry loop; it is reset to 0 when a send succeeds
     * or the limit is reached.
     */
    private int maxSendTimes; //发送失败的重连次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(ActivationEntranceGuardActivity.class, savedInstanceState);
        // Activation with Bluetooth off shows only the Bluetooth prompt, and none of the setup
        // below runs.
        if (getIntent().getBooleanExtra("isActivation", false) && !BluetoothUtils.blueToothIsOpen()) {
            BluetoothDialog.showBluetooth(this, "激活门禁卡需要先开启蓝\n牙,请先开启再操作");
        } else {
            // initView must come first because it fills mAccessManagementDtos, which gates the
            // room normalisation below.
            initView();
            initBleScand();
            roomList = (List<String>) getIntent().getSerializableExtra("roomList");
            if (EmptyUtils.isNotEmpty(mAccessManagementDtos)) {
                initBuildingAndUnit();
            }
        }
    }

    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * 初始化蓝牙扫描回调
     */
    private void initBleScand() {
        // The scan callback API exists from API 18 (JELLY_BEAN_MR2) onward, so on older systems
        // mLeScanCallback stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Accepts only a named device containing "AEFRKE", and only while no device
                    // has been chosen yet (mac == null), so later scan results in the same search
                    // are ignored.
                    if (device != null && EmptyUtils.isNotEmpty(device.getName()) && device.getName().contains("AEFRKE") && mac == null) {
                        if (isContainMac(mAccessManagementDtos, device.getAddress())) {
                            if (mLeService != null && mBleCallBack != null) {
                                mLeService.addBleCallBack(mBleCallBack);
                            }
                            // Restarting the countdown gives the user a fresh fourteen-second
                            // window to swipe the card once the device is found.
                            mDownTimer.cancel();
                            mDownTimer.start();
                            // Finding a device ends the six-second search, so the search runnable
                            // and the scan are both stopped before connecting.
                            entranceHandler.removeCallbacks(entranceRunnable);
                            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                            // Allows sendMsg to run when services are discovered (message 1007)
                            // and allows the connection-failure dialog to appear (message 1009).
                            isCanSend = true;
                            mac = device.getAddress();
                            //蓝牙如果没连接，去连接，再去发送指令
                            switch (mLeService.getConnectionState(device.getAddress())) {
                                // Already connected: send at once. Disconnected: connect, and
                                // sending then waits for onServicesDiscovered to post 1007. Any
                                // other state, such as connecting, does nothing here.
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
                }
            };
        }
    }

    /**
     * Inflates a new dialog on every call and keeps only the latest in waitingDialog, which
     * hideProgress dismisses. START_CONNECTING shows a running loading animation;
     * START_CONNECT_COMPLETE shows a checked icon and asks for the swipe. Neither touch outside
     * nor back can cancel it.
     */
    private void showWaitingDialog(int connectedType) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_card, null, false);
        waitingDialog = MyBaseDialog.getDialog(this, view);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        if (connectedType == START_CONNECTING) {
            tvHint.setText("连接设备中，请勿刷卡！");
            ivStatus.setImageResource(R.drawable.loading_anim);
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
     * 格式化楼栋和单元栋
     */
    private void initBuildingAndUnit() {
        // Strips every character except digits and parentheses from both parts and zero-pads
        // values below 10, so "3栋,12单元" becomes "03,12". Each entry must contain a comma, and both
        // parts must hold digits.
        for (int i = 0; i < roomList.size(); i++) {
            String[] rooms = roomList.get(i).split(",");
            int buildingNum1 = Integer.parseInt(rooms[0].replaceAll("[^(0-9)]", ""));
            int unitNum1 = Integer.parseInt(rooms[1].replaceAll("[^(0-9)]", ""));
            roomList.set(i, (buildingNum1 < 10 ? "0" + buildingNum1 : buildingNum1) + "," + (unitNum1 < 10 ? "0" + unitNum1 : unitNum1));
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Unregisters the BLE callback and stops the scan, countdown, dialogs and handlers so that
        // no late callback reaches this finished activity.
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
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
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

    private void initView() {
        // Device list for isContainMac; this is read in both modes, before the mode branch.
        mAccessManagementDtos = (List<SmartAccessDto>) getIntent().getSerializableExtra("AccessManagements");// 门禁设备
        if (getIntent().getBooleanExtra("isActivation", false)) {
            isActivation = true;  //激活
            // Activation skips the card-entry step and starts in the swipe state; the chip, card,
            // room and bound numbers and the username come from the caller.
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
            isActivation = false;   //认证
            nowStatus = GuardStatus.EnterPwd;
            changeTitleAndContentView();
            initFlowChart(isActivation);
            // The help link opens the usage guide for the visual-intercom entrance type.
            setRightTitle("添加帮助", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VisualEntranceAuthenticationActivity.this, AddEntityCardUsinghelpActivity.class);
                    intent.putExtra("entranceType",EntranceType.VisualEntrance.toString());
                    startActivity(intent);
                }
            }, "#FC8D68");
            // The keypad listeners are registered only in authentication mode.
            initListener();
        }
        // Fourteen-second window for the whole connect-and-swipe attempt, ticking once per second;
        // the scan callback restarts it when a device is found.
        mDownTimer = new CountDownTimer(14 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // In the last three seconds isCanSend drops to false, so a service discovery
                // arriving that late no longer sends a command.
                if (millisUntilFinished < 3 * 1000) {
                    isCanSend = false;
                }
                LogUtil.e("AAAA：" + millisUntilFinished);
            }

            // Running out of time stops the scan and the search runnable and shows the "card not
            // detected, try again" dialog.
            @Override
            public void onFinish() {
                // 倒计时结束后停止蓝牙扫描
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
                entranceHandler.removeCallbacks(entranceRunnable);
                hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isCanSend = false;
                        // Clearing hasConnected lets connectBle start a new attempt, for example
                        // from onResume.
                        hasConnected = false;  //是否有连接的判断
                        showOpenBluetootHintDialog(TRY_AGAIN); //未识别到您已刷卡，请重试
                    }
                });
            }
        };
        btn_confirm.setOnClickListener(this);
    }

    /**
     * True from the moment a matching device is found until the attempt ends; message 1007 sends
     * commands and message 1009 shows the connection-failure dialog only while it is true.
     */
    private boolean isCanSend;

    /**
     * 初始化流程图显示
     *
     * @param isActivation
     */
    private void initFlowChart(boolean isActivation) {
        // Activation has two steps (swipe, activated), so the middle label and icons are hidden;
        // authentication has three (enter number, swipe, authenticated).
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
        // Both modes start with the marker under the first step.
        dotLeft.setVisibility(View.VISIBLE);
        dotCenter.setVisibility(View.GONE);
        dotLRight.setVisibility(View.GONE);
    }

    /**
     * 根据激活或认证来改变流程布局
     */
    private void changeTitleAndContentView() {
        // Each case sets the title, shows the panel for the current step and makes visible the
        // step icons reached so far; the states that do not set the triangle markers keep the ones
        // initFlowChart set.
        switch (nowStatus) {  //根据当前状态动态显示相应的视图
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

            // Leaves iv_mid alone, so it stays gone as initFlowChart left it in activation mode.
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
     * 注册监听事件
     */
    private void initListener() {
        //数字键盘
        tv_num5.setOnClickListener(this);
        // Only the three boxes, the digits, delete, save and done are wired here; btn_confirm is
        // wired in initView for both modes.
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
     * 显示连接失败的弹窗
     */
    private void showConnectFailureDialog() {
        // Builds a new dialog on every call; its only button dismisses it.
        final Dialog failureDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_connect_failure);
        Button btn_one = (Button) failureDialog.findViewById(R.id.btn_one);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failureDialog.dismiss();
            }
        });
        failureDialog.show();
    }

    /**
     * 显示蓝牙未开启或连接、刷卡、激活失败的提示弹窗
     */
    private void showOpenBluetootHintDialog(final int type) {
        // Hiding the progress and cancelling the countdown first means no timeout fires on top of
        // this dialog.
        LogUtil.e("我是连接失败:");
        hideProgress(); //隐藏等待对话框
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // The dialog and its views are created once and reused, so later calls only change the
        // text, icon and button label for the given type.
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

        // Listeners are rebound on every call so that the confirm action uses the current type
        // rather than the type from the first call.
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
                // Only OPEN_BLUETOOT leads to the system Bluetooth settings; every other type
                // restarts the device search through startBluetoot.
                if (type != TRY_AGAIN && type != CONNECT_FAILURE && type != ADD_ERR && type != SEARCH_FAILURE) {//说明是因为没有开启蓝牙
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS); //跳转到蓝牙设置界面
                    startActivity(intent);
                } else {
                    startBluetoot();
                }
                switch (type) {
                    case OPEN_BLUETOOT:
                        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_show_openBle");
                        break;
                    case SEARCH_FAILURE:
                        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_show_connectFail");
                        break;
                }
                hintDialog.dismiss();
            }
        });
        // Showing is skipped when the dialog is already up or the card has already been added.
        if (!hintDialog.isShowing() && !isSuccess) {
            hintDialog.show();
        }
    }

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

    @Override
    public String getCardNum() {
        // Activation uses the card number passed in the intent; authentication uses the three
        // digits typed into the boxes.
        return isActivation ? mCardNum : getCarddNum();
    }

    @Override
    public void getAccessCardInfoSuccess() {
        // The card lookup succeeded: switch to the swipe view, keep the typed digits as the card
        // number and begin the Bluetooth attempt.
        nowStatus = GuardStatus.GuardEntrance;
        changeTitleAndContentView();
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

    @Override
    public void authencateAccessCardSuccess(AuthencateAccessCardDto dto, String type) {  //自有型号门禁卡处理结果
        LogUtil.e("--- 我是激活成功-----");
        // The GET result supplies the card's end date, which sendMsg needs for the authentication
        // command, and only then does the device search start; the POST result means the card was
        // activated or authenticated.
        if ("GET".equals(type)) { //get请求，获得endDate
            endTime = dto.getEndDate();
            startBluetoot();
        } else if ("POST".equals(type)) {  //post请求激活认证
            // Cancelling the timer and clearing isCanSend stop any further timeout dialog or
            // command now that the card is saved.
            mDownTimer.cancel();
            isSuccess = true;  //标记添加门禁卡成功
            isCanSend = false;  //停止发送指令
            if (getIntent().getBooleanExtra("isActivation", false)) {  //激活
                nowStatus = GuardStatus.ActivationSuccess;
            } else {
                nowStatus = GuardStatus.AuthenticationSuccess; //认证
            }
            changeTitleAndContentView();
            // Closes the entrance guard settings activity held in the application's activity list.
            AxdApplication.clearSpecifyActivities(new Class[]{EntranceGuardSettingActivity.class});
        }
    }

    private void startBluetoot() { //开启蓝牙搜索
        // Shows the connecting dialog, starts the LE scan and posts the search runnable, which
        // counts to six seconds. mac is cleared so the scan callback can choose a device.
        showWaitingDialog(START_CONNECTING);
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        entranceHandler.post(entranceRunnable);
        mac = null;
    }

    @Override
    public void authencateAccessCardFailure(String msg) {// 添加失败
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("连接设备中......");
    }

    @Override
    public void hideProgress() {
        // Dismisses both the custom waiting dialog and the base class progress dialog, whichever
        // is showing.
        if (waitingDialog != null)
            waitingDialog.dismiss();
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // iv_mid is visible only once authentication has reached the swipe step or later, so
        // returning to the page restarts the attempt there; in activation the attempt restarts
        // unconditionally until it succeeds. Both conditions pass through connectBle's
        // hasConnected guard.
        if (iv_mid.getVisibility() == View.VISIBLE && !isSuccess) {
            connectBle();
        }
        if (isActivation && !isSuccess) {
            connectBle();
        }
        // Re-registers the BLE callback that onPause removed.
        if (EmptyUtils.isNotEmpty(mLeService) && EmptyUtils.isNotEmpty(mBleCallBack)) {
            mLeService.addBleCallBack(mBleCallBack);
        }

    }

    private void connectBle()  //连接蓝牙
    {
        // Requires Bluetooth on. Authentication first asks the presenter for the card, and its GET
        // result starts the search; activation starts the search directly.
        if (!BluetoothUtils.blueToothIsOpen()) {//蓝牙设置
            showOpenBluetootHintDialog(OPEN_BLUETOOT);
        } else {
            if (!hasConnected) {
                if (isActivation) {
                    // Below API 21 the search starts after a 500 ms delay; from API 21 on it
                    // starts at once.
                    if (Build.VERSION.SDK_INT < 21) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startBluetoot();
                            }
                        }, 500);
                    } else {
                        startBluetoot();
                    }
                } else {
                    mAccessCardPresenter.getAuthencateAccessCard();
                }
                // Marked as started immediately, before any result, so repeated calls do nothing
                // until a failure path clears the flag.
                hasConnected = true;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page drops the connection, disables auto-reconnect and stops sending, so
        // nothing is written to the device in the background; onResume registers the callback
        // again.
        if (mLeService != null) {
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false);
            mLeService.removeBleCallBack(mBleCallBack);
            hideProgress();
            isCanSend = false;
        }
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    private int scanTimes = 0; //扫描失败的次数
    private Runnable entranceRunnable = new Runnable()  //连接门禁runnable
    {
        @Override
        public void run() {
            // Runs once a second from startBluetoot: scanTimes goes 0 to 5 while it reschedules
            // itself, and the seventh run, about six seconds in, finds 6, stops the scan and shows
            // "no access device found" unless the card was already added.
            if (scanTimes >= 6) {
                // 6S后停止蓝牙搜索
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
                if (entranceHandler != null) {
                    entranceHandler.removeCallbacks(entranceRunnable);
                }
                hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasConnected = false;  //是否有连接的判断
                        isCanSend = false;
                        if (!isSuccess) {
                            showOpenBluetootHintDialog(SEARCH_FAILURE); //未搜索到门禁，请靠近门禁重试
                        }
                    }
                });
            } else {
                // The null checks let the loop end quietly once onDestroy has cleared the handler
                // or the runnable.
                if (entranceHandler != null && entranceRunnable != null)
                    entranceHandler.postDelayed(entranceRunnable, 1000);
                scanTimes++;
            }
        }
    };

    private void sendMsg() //发指令
    {
        // With no room bound there is nothing to write, so the attempt stops at a message.
        if (roomList.size() == 0) {
            showMsg("没有绑定房间，不能激活门禁卡!");
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Always starts with the first room; position = 1 makes the first 7-byte reply
                    // send roomList[1].
                    String[] rooms = roomList.get(0).split(",");
                    String buildingNum = String.valueOf(rooms[0]);
                    String unitNum = String.valueOf(rooms[1]);
                    position = 1;
                    // The mark byte is 0x01 when more rooms follow and 0xFF when this is the only
                    // room, matching how the reply handler marks the last room with 0xFF.
                    int mark = 0x01;
                    if (roomList.size() == 1) {
                        mark = 0xFF;
                    }
                    boolean isSend;
                    // Activation sends a command built from the chip number alone; authentication
                    // sends building, unit, expiry, mark and username.
                    if (getIntent().getBooleanExtra("isActivation", false)) {
                        isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCardForgettoActivity(mChipNum), true);
                        LogUtil.e("激活门禁:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCardForgettoActivity(mChipNum)));

                    } else {
                        // The expiry is cut from endTime as characters 2-3, 5-6 and 8-9, so a
                        // yyyy-MM-dd value becomes six digits: two-digit year, month and day.
                        isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCard(buildingNum, unitNum, endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername), true);
                        LogUtil.e("认证门禁:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCard(buildingNum, unitNum, endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername)));
                    }
                    // A failed write is retried every 50 ms, with at most 10 retries after the
                    // first try; the counter is reset on success or when the limit is reached.
                    if (!isSend && maxSendTimes < 10) {
                        maxSendTimes++;
                        handler.postDelayed(this, 50);
                    } else {
                        maxSendTimes = 0;
                        LogUtil.e("请再次点击按钮！");
                    }
                    LogUtil.e("sendMsg:" + isSend);
                    // Once the command is written, the connecting dialog is replaced by the
                    // "connected, please swipe" dialog.
                    if (isSend) {
                        hideProgress();
                        showWaitingDialog(START_CONNECT_COMPLETE);
                    }
                }
            }, 250);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_confirm sits in the success panel and exists in both modes; every other id belongs
        // to the keypad used in authentication.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (getIntent().getBooleanExtra("isActivation", false)) {
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_activate_success");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_success_finish");
                }
                finish();
                break;

            case R.id.btn_save:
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
                // An empty string is setTextNum's delete signal.
                setTextNum("");
                break;

            // Tapping a box moves input to it and shows the keypad through setBackground.
            case R.id.tv_num5: //焦点落在第一个输入框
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

    private void confirm() {
        ll_keyboard.setVisibility(View.GONE);
        // All three boxes must be filled, and Bluetooth must be on, before the card lookup runs;
        // its success comes back in getAccessCardInfoSuccess.
        if (getCarddNum().length() < 3) {
            showToast("请输入门禁卡卡号后三位");
        } else if (!BluetoothUtils.blueToothIsOpen()) {//蓝牙设置
            showOpenBluetootHintDialog(OPEN_BLUETOOT);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_input_sure");
            new GetAccessCardInfoPresenterImpl(this).getAccessCardInfo();
        }
    }


    /**
     * 取数字键盘的数字
     *
     * @param num
     */
    private void setTextNum(String num) {

        // Delete clears the box at index, moves the highlight to the box before it and decrements
        // index, stopping at 5.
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
            if (index != 5) {
                index--;
            }
        } else {
            // A digit fills the box at index and moves the highlight forward. Example: starting at
            // 5, typing 4, 2, 7 fills tv_num5 to tv_num7 with "427" and index stops at 7, where
            // another digit overwrites tv_num7.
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
            if (index != 7) {
                index++;
            }
        }


    }

    /**
     * 设置选中发生变化
     *
     * @param tv
     */
    private void setBackground(TextView tv) {
        // Focusing a box also brings the keypad back after confirm has hidden it.
        ll_keyboard.setVisibility(View.VISIBLE);
        //点哪个更改哪个的背景 其他的更改为原始背景色
        setBackgroundWhite(tv_num5);
        setBackgroundWhite(tv_num6);
        setBackgroundWhite(tv_num7);
        tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
        tv.setTextColor(Color.parseColor("#f97952"));
    }

    private void setBackgroundWhite(TextView tv) {
        // Filled boxes keep the accent outline and text; empty boxes get the grey outline with
        // white text.
        if ("".equals(tv.getText().toString().trim())) {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_c9c9c9);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
            tv.setTextColor(Color.parseColor("#f97952"));
        }
    }

    /**
     * 拼装后三位卡号
     *
     * @return
     */
    private String getCarddNum() {
        // Empty boxes contribute nothing, so the length is below 3 until all three are filled.
        return tv_num5.getText().toString().trim() + tv_num6.getText().toString().trim() + tv_num7.getText().toString().trim();
    }

    enum GuardStatus {
        /**
         * EnterPwd, GuardEntrance and AuthenticationSuccess are the authentication steps;
         * ActivationGuardEntrance and ActivationSuccess are the activation steps.
         */
        EnterPwd, GuardEntrance, AuthenticationSuccess, ActivationGuardEntrance, ActivationSuccess
    }

    /**
     * 判断mac地址是否在门禁设备列表中
     *
     * @param dtos
     * @param mac
     * @return
     */
    private boolean isContainMac(List<SmartAccessDto> dtos, String mac) {
        // An empty address or an empty or null list gives false; otherwise this is an exact,
        // case-sensitive String.equals match against each device's Bluetooth MAC.
        if (TextUtils.isEmpty(mac))
            return false;
        if (dtos != null && dtos.size() > 0) {
            for (int i = 0; i < dtos.size(); i++) {
                if (mac.equals(dtos.get(i).getBluetoothMac())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void disConnectBle(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            // The GATT is closed first; then, by the reported state, the link is disconnected
            // where needed and auto-reconnect is switched off in every case.
            mLeService.closeBluetoothGatt(mac);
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
     * 蓝牙连接消息回调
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
            // A drop, an error or a timeout each post message 1009, which shows the
            // connection-failure dialog only during an active attempt and then resets the flags.
            disConnectBle(address);
            mHandler.sendEmptyMessage(1009);
            LogUtil.e(address + ":onDisconnected");
        }

        @Override
        public void onConnectionError(String address, int errorCode, int status) {
            super.onConnectionError(address, errorCode, status);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
            disConnectBle(address);

        }

        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(1009);


        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            LogUtil.e("onServicesDiscovered");
            // Sending waits for service discovery; message 1007 calls sendMsg only while isCanSend
            // is set.
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            // Replies are dispatched by their command head; only the "CD" head is handled here.
            byte[] hexData = characteristic.getValue();
            String head = PublicDataHandler.getCommandHead(hexData);
            String string = PublicDataHandler.byteToString(hexData);
            LogUtil.e("添加门禁卡:" + string);
            switch (head) {
                case "CD": //门禁指令头
                    // An 11-byte reply whose byte 5 is not 0xFF carries the chip number and leads
                    // to the POST through message 1001.
                    if ((hexData[5] & 0xFF) != 0xFF && hexData.length == 11) { //自有型号认证门禁卡，返回芯片号码
                        // The chip number joins four two-character slices of the reply's string
                        // form, skipping the single character between each slice.
                        mChipNum = string.substring(18, 20) + string.substring(21, 23) + string.substring(24, 26) + string.substring(27, 29);
                        mHandler.sendEmptyMessage(1001);
                    } else if ((hexData[5] & 0xFF) != 0xFF && hexData.length == 7 && !getIntent().getBooleanExtra("isActivation", false)) { //其他房间激活，认证门禁卡
                        int mark;
                        // Each 7-byte reply in authentication mode sends the next room. With three
                        // rooms: the first send is room 0 with mark 0x01, the next is room 1 with
                        // mark 2, and the last is room 2 with mark 0xFF, because position + 1 then
                        // equals the list size.
                        if (position + 1 == roomList.size()) {
                            mark = 0xFF;
                        } else {
                            mark = position + 1;
                        }
                        String[] rooms = roomList.get(position).split(",");
                        String buildingNum = String.valueOf(rooms[0]);
                        String unitNum = String.valueOf(rooms[1]);
                        mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCard(buildingNum, unitNum, endTime.substring(2, 4) + endTime.substring(5, 7) + endTime.substring(8, 10), mark, curUsername), true);
                        position++;
                    } else if ((hexData[5] & 0xFF) != 0xFF && hexData.length == 7 && getIntent().getBooleanExtra("isActivation", false)) { //自有型号忘记激活门禁卡，调post接口
                        // In activation mode a 7-byte reply completes the write, so the result is
                        // posted through message 1001.
                        mHandler.sendEmptyMessage(1001);
                    } else {    //激活门禁失败
                        // A reply with byte 5 equal to 0xFF, or any other length, shows the
                        // "activation failed" dialog through message 10010.
                        mHandler.sendEmptyMessage(10010);
                    }
                    break;
            }
        }
    };

    /**
     * Created on the main thread during field initialisation, so the messages that BLE callbacks
     * post here are handled on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: //自有型号门禁卡post请求
                    // The POST needs both the room and the bound number; without them the user is
                    // asked to bind a house first.
                    if (TextUtils.isEmpty(mRoomNumber) || TextUtils.isEmpty(mBoundNumber)) {
                        showToast("请先绑定房屋再进行门禁卡绑定");
                    } else {
                        mDownTimer.cancel();
                        isCanSend = false;
                        mAccessCardPresenter.postAuthencateAccessCard();
                    }
                    break;

                case 1003: //取消连接
                    isCanSend = false;
                    hideProgress();
                    break;

                case 1007: //发现服务
                    if (isCanSend) {
                        sendMsg();
                    }
                    break;
                case 1009:  //连接失败
                    // The failure dialog appears only while an attempt is active, so disconnects
                    // after success, pause or timeout stay silent.
                    if (isCanSend) {
                        showOpenBluetootHintDialog(CONNECT_FAILURE);
                        hideProgress();
                    }
                    // Clearing both flags stops sending and lets connectBle start a fresh attempt.
                    isCanSend = false;
                    hasConnected = false;
                    break;

                case 10010:
                    isCanSend = false;
                    showOpenBluetootHintDialog(ADD_ERR); //激活失败
                    break;
            }
            return false;
        }
    });

    /**
     * Created in initView and restarted by the scan callback on each device match; onDestroy
     * cancels it and sets it to null.
     */
    private CountDownTimer mDownTimer;
}
