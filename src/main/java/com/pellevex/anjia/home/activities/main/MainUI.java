package com.pellevex.anjia.home.activities.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.axdhelp.model.StartRongIMModelImpl;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.dialog.BaseDialog;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.community.dto.NewRoomsDto;
import com.pellevex.anjia.community.presenter.GetNewMyRoomsPresenter;
import com.pellevex.anjia.community.presenter.GetNewMyRoomsPresenterImpl;
import com.pellevex.anjia.community.view.GetNewMyRoomsView;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.LocalOpenLockDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.dto.AdvertisingDto;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.home.dto.LoadCloudStyleDto;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.home.fragments.HomeFragment;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenter;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenterImpl;
import com.pellevex.anjia.home.presenter.main.AccessControlPresenter;
import com.pellevex.anjia.home.presenter.main.AccessControlPresenterImpl;
import com.pellevex.anjia.home.presenter.main.LoadCloudStylePresenter;
import com.pellevex.anjia.home.presenter.main.LoadCloudStylePresenterImpl;
import com.pellevex.anjia.home.presenter.main.SaveClickTimesPresenter;
import com.pellevex.anjia.home.presenter.main.SaveClickTimesPresenterImpl;
import com.pellevex.anjia.home.view.AccesscontrolView;
import com.pellevex.anjia.home.view.LoadCloudStyleView;
import com.pellevex.anjia.home.view.MainBottomPopwidow;
import com.pellevex.anjia.home.view.SmartDeviceView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.listeners.CustomOnAnimListener;
import com.pellevex.anjia.listeners.CustomOnLongClickListener;
import com.pellevex.anjia.listeners.CustomOnLongClickUpListener;
import com.pellevex.anjia.listeners.ResultListener;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.LocksByUserView;
import com.pellevex.anjia.lock.lockmanage.view.OpenEHomeLockView;
import com.pellevex.anjia.lock.lockmanage.vo.EHomeLockVo;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.fragments.MyFragment;
import com.pellevex.anjia.service.UDPService;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HandlerUtil;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ImageLoader.base.OnLoadImageListener;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.JsonParser;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.Utils;
import com.pellevex.anjia.visualentrance.wsc.MyCamera;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.OpenBrakeVo;
import com.pellevex.anjia.vo.UnlockRecordVo;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.widget.CustomeFragmentTabHost;
import com.pellevex.anjia.widget.MainUIDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.MyVoiceView;
import com.pellevex.anjia.widget.OneLight;
import com.pellevex.anjia.widget.bieguide.NewbieGuide;
import com.pellevex.anjia.widget.bieguide.NewbieGuideManager;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.ble.ble.constants.BleUUIDS;
import com.ble.ble.util.GattUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import lombok.SneakyThrows;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安居主页
 */
@ContentView(R.layout.activity_main_ui)
public class MainUI extends BaseActivity implements SmartDeviceView, LocksByUserView, ResultListener, OpenEHomeLockView,
        AccesscontrolView, NewbieGuide.OnHighLightClickListener, CustomOnAnimListener, MainBottomPopwidow.OnDissListener, GetNewMyRoomsView, LoadCloudStyleView {

    /**
     * Scan callback built by initBleScand only on API 18 and above; on older systems it stays
     * null, which is why the stop-scan calls elsewhere check it first.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * Last scanned device whose address is a key of entranceMac; message 2002 hands it to filter,
     * so a later sighting of another guard replaces it.
     */
    private BluetoothDevice device;

    /**
     * Intent extra read in onNewIntent; a missing extra yields -1, which leaves the current tab
     * selected.
     */
    public final static String SHOW_WHICH_TAB = "showWhichTab";
    /**
     * Static cache from a video URL to a frame decoded by getNetVideoBitmap; when extraction fails
     * a null bitmap is stored under that URL.
     */
    public static Map<String, Bitmap> bitmapMap = new HashMap<>();
    /**
     * currentUserName, currentDay and currentMac form the triple that filter compares with the
     * "AlertType" preferences, so a type "0" fee reminder is shown only once per user, door and
     * calendar day.
     */
    private String currentUserName;
    private String currentDay;
    private String currentMac;
    private PropertyFeeInfoDto propertyFeeInfoDto;
    /**
     * One-second repeating timer behind the fee reminder countdown; message 2001 cancels it when
     * hideAlert reaches zero.
     */
    private Timer timerProty;
    /**
     * Seconds left on the fee reminder; the timer thread decrements it and the handler reads it,
     * so the value shown is the one current when each 2001 message is handled.
     */
    private int hideAlert;
    private Dialog filterDialog;
    private TextView tv_delete_time;
    /**
     * Set by the first back press and cleared by a TimerTask two seconds later; a second press
     * while it is true finishes the activity.
     */
    private boolean isDoubleClick;

    @ViewInject(android.R.id.tabhost)
    private CustomeFragmentTabHost fragmentTabHost;

    @ViewInject(R.id.lock_main_ui)
    private OneLight mOneLight;

    @ViewInject(R.id.view_mainui_log_layer)
    ImageView view_mainui_log_layer;

    private MyFragment myFragment;

    /**
     * First device that showAxdPopWindow finds openable; with several devices it is the one
     * clicked automatically when a scannable guard exists.
     */
    AllBottomPopDtos currentAllBottomPopDtos;

    private NewbieGuideManager bieGuideManager;
    /**
     * Result of the openable-device search in showAxdPopWindow: the loop stops at the first match,
     * so it ends true when any device qualifies and false when none does.
     */
    boolean hasAllEndGard;

    private TextView tv_time;
    private MyVoiceView my_voice_view;

    /**
     * Single receiver of unlock outcomes and progress; setListener replaces it, and
     * selectOpenDevice installs this activity itself so voice-started opens report here.
     */
    private ResultListener blueToothListener;
    /**
     * GATT status from the last onConnectionError in entrance mode, read by the access control
     * presenter through getBlueToothErrCode.
     */
    private int blueToothErrCode;
    /**
     * Outcome code the access control presenter reads through getResult: 0 when a scan starts,
     * 10004 when a connection is attempted or fails, 10000 and 10001 after a success or refusal
     * reply, 10003 when the scan ends without exactly one door.
     */
    private int ACCESS_CONTROL_RESULT;
    /**
     * Open mode chosen by goOpenLocks: 0 for door locks, 2 for entrance guards found by scanning,
     * 3 for an entrance guard with a known mac; the BLE callbacks branch on it.
     */
    private int openType;

    /**
     * The last caller wins, so code that shows its own progress must call this before goOpenLocks.
     */
    public void setListener(ResultListener listener) {
        this.blueToothListener = listener;
    }
    /**
     * clearAnimation is needed besides hiding, because the pulse started by animateLog repeats
     * Integer.MAX_VALUE times and would otherwise keep running on the hidden view.
     */
    public void closeBar(){
        view_mainui_log_layer.setVisibility(View.GONE);
        view_mainui_log_layer.clearAnimation();
    }
    public void startBar(){
        animateLog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enter and exit transitions and the status-bar flags are applied before super.onCreate,
        // ahead of any content setup the base class performs.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        initStatus();
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        saveClickTimesPresenter = new SaveClickTimesPresenterImpl();
        // A pool of at most two simultaneous streams; soundMap maps the keys 0, 1 and 2 to the
        // sample ids returned by load, and every play call looks its sample up there.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundMap.put(0, mSoundPool.load(this, R.raw.button, 1));//开门
        soundMap.put(1, mSoundPool.load(this, R.raw.open_break_success, 1));//车闸授权成功
        soundMap.put(2, mSoundPool.load(this, R.raw.open_break_fail, 1));//车闸授权失败
        // initBlueService must run before iniLockInfo, because binding uses the mConnection it
        // creates; initVoice must run here as well, since onPause dismisses the voiceDialog it
        // builds.
        initBlueService();
        iniLockInfo();
        initVoice();
        initBleScand();
        // The camera module and UDP service start only for a logged-in user with a network
        // connection; otherwise they are not started by this activity.
        if (Constant.isLogin && NetUtil.isNetOnline()) {
            MyCamera.init();
            Intent intent = new Intent(this, UDPService.class);
            startService(intent);
        }
        // Session check and messaging setup both need stored login data, so they are skipped for
        // guests.
        if (Constant.isLogin) {
            checkLoginStatues();
            //初始化融云
            initRongIM();
        }
    }

    /**
     * Resolves the avatar: a value starting with "http" is used as is, any other non-empty value
     * is prefixed with Constant.Gateway.FirlUrl, and a missing one stays null; for example
     * "/img/a.png" becomes FirlUrl + "/img/a.png". Any exception is logged and swallowed so
     * onCreate continues.
     */
    public void initRongIM() {
        try {
            String avatar = null;
            String userName = reqUserInfo().getUserName();
            // The stored userId selects the per-user preferences file "user_" + id that holds the
            // saved LoginDto; an empty id reads the file "user_".
            String userKey = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
            LoginDto loginDto = SharedPreferencesUtil.read("user_" + userKey, "loginInfo", LoginDto.class, null);
            if (EmptyUtils.isNotEmpty(loginDto) && EmptyUtils.isNotEmpty(loginDto.getExtrDatas()) &&
                    EmptyUtils.isNotEmpty(loginDto.getExtrDatas().getAvatar()) && loginDto.getExtrDatas().getAvatar().startsWith("http")) {
                avatar = loginDto.getExtrDatas().getAvatar();
            } else if (EmptyUtils.isNotEmpty(loginDto) && EmptyUtils.isNotEmpty(loginDto.getExtrDatas()) &&
                    EmptyUtils.isNotEmpty(loginDto.getExtrDatas().getAvatar()) && !loginDto.getExtrDatas().getAvatar().startsWith("http")) {
                avatar = Constant.Gateway.FirlUrl + loginDto.getExtrDatas().getAvatar();
            }
            String userEsName = reqUserInfo().getNickname();
            StartRongIMModelImpl.getStartRongIMModel(userName, userEsName, avatar);
        } catch (Exception e) {
            LogUtil.d("初始化融云失败");
            e.printStackTrace();
        }
    }

    /**
     * On KitKat only the translucent flag is set; on Lollipop and later it is cleared again and
     * replaced by full-screen layout with a transparent, app-drawn status bar, so content extends
     * under it.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Linear search by bluetooth mac, stopping at the first hit. The lists passed in come from
     * searchedEntranceMap, whose entries all carry a non-empty mac, since only such devices are
     * put into entranceMac.
     */
    private boolean isContainMac(List<AllBottomPopDtos> dtos, String mac) {
        boolean isContain = false;
        for (int i = 0; i < dtos.size(); i++) {
            if (dtos.get(i).getBluetoothMac().equals(mac)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 蓝牙设备搜索回调
     */
    private void initBleScand() {
        // Only devices already listed in entranceMac are tracked. A first sighting marks the dto
        // as searched and adds it; later sightings refresh its rssi, or drop it when rssi is -95
        // or weaker. Example: a guard seen at -80 is added, then a reading of -96 removes it, and
        // a new -70 reading adds it again through the first-sighting branch.
        if (Build.VERSION.SDK_INT >= 18) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (device != null && EmptyUtils.isNotEmpty(device.getAddress())) {
                        if (entranceMac.containsKey(device.getAddress())) {
                            LogUtil.e((device.getName() != null ? device.getName() : "device.getName") + "  :  " + device.getAddress() + " : " + rssi);
                            MainUI.this.device = device;
                            if (searchedEntranceMap.containsKey(device.getAddress())) {
                                if (rssi <= -95) {
                                    searchedEntranceMap.remove(device.getAddress());
                                } else {
                                    searchedEntranceMap.get(device.getAddress()).setRssi(rssi);
                                }
                            } else {
                                AllBottomPopDtos searchedDto = entranceMac.get(device.getAddress());
                                searchedDto.setSearch(true);
                                searchedEntranceMap.put(device.getAddress(), searchedDto);
                            }
                            // Constant.TIME is reset after each timing log, so every logged
                            // duration measures one stage rather than the whole open.
                            LogUtil.e("搜索门禁耗时:" + (System.currentTimeMillis() - Constant.TIME) + ":" + searchedEntranceMap.size());
                            Constant.TIME = System.currentTimeMillis();
                        }
                    }
                }
            };
        }
    }

    /**
     * Opens one known entrance guard by mac. The result is set to 10004 first, so a connection
     * that later fails is reported with that code unless a success reply replaces it with 10000.
     * mMac is stored because the BLE callbacks compare against it; the mac is expected to be a key
     * of entranceMac.
     */
    private void toOpenDevice(String macAddress) {
        LogUtil.e("门禁地址:" + macAddress);
        ACCESS_CONTROL_RESULT = 10004;
        if (Build.VERSION.SDK_INT >= 18) {
            if (leService != null) {
                mMac = macAddress;
                // Connecting and disconnecting states only log; a disconnected device is connected
                // without auto-connect and the password is sent later through onServicesDiscovered
                // and message 1009, while an already connected one gets it at once.
                switch (leService.getConnectionState(macAddress)) {
                    case BluetoothGatt.STATE_CONNECTING:
                        LogUtil.e("STATE_CONNECTING");
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        leService.connect(macAddress, false);
                        break;
                    case BluetoothGatt.STATE_CONNECTED:
                        sendMsg(macAddress, entranceMac.get(macAddress).getUnlockPassword());
                        initGifWindow();
                        LogUtil.e("STATE_CONNECTED");
                        break;
                    case BluetoothGatt.STATE_DISCONNECTING:
                        LogUtil.e("STATE_DISCONNECTING");
                        break;
                }
            }
        }
    }

    /**
     * 物业费提醒过滤，倒计时结束后开门禁
     *
     * @param device            搜索到的门禁设备
     * @param propertyFeeInfoDt 物业费提醒信息
     */
    private void filter(BluetoothDevice device, PropertyFeeInfoDto propertyFeeInfoDt) {
        // Two paths end in the same 2001 handler. A type "0" reminder already shown today to this
        // user at this door skips the dialog: hideAlert is set to 0 and one message is sent, so
        // the handler opens at once. Otherwise the dialog counts down getHideAlert seconds and the
        // door opens when it reaches zero. Example with 3: the dialog shows "3s", ticks at 1 s and
        // 2 s show "2s" and "1s", and at 3 s the handler cancels the timer and opens.
        timerProty = new Timer();
        // coverDateFormat is given seconds, hence the division of the millisecond clock by 1000;
        // only the day part is kept, as yyyy/MM/dd.
        currentDay = DateUtil.coverDateFormat("yyyy/MM/dd", new Date().getTime() / 1000);
        currentUserName = reqUserInfo().getUserName();
        currentMac = device.getAddress();

        if (propertyFeeInfoDt != null
                && propertyFeeInfoDt.getAlertType().equals("0")
                &&
                currentUserName != null &&
                currentMac != null &&
                currentUserName.equals(SharedPreferencesUtil.read("AlertType", "username", String.class, null)) &&
                currentMac.equals(SharedPreferencesUtil.read("AlertType", "mac", String.class, null)) &&
                currentDay.equals(SharedPreferencesUtil.read("AlertType", "date", String.class, null))
                ) {
            Message message = Message.obtain();
            // timerProty was just created and never scheduled, so the handler's cancel in the zero
            // branch is harmless and the door opens on this single message.
            hideAlert = 0;
            message.what = 2001;
            message.obj = (device);
            mHandler.sendMessage(message);
        } else {
            // Only type "0" reminders record the user, day and mac; other types show the dialog on
            // every open.
            if (propertyFeeInfoDt != null && propertyFeeInfoDt.getAlertType().equals("0")) {
                SharedPreferencesUtil.write("AlertType", "username", reqUserInfo().getUserName());
                SharedPreferencesUtil.write("AlertType", "date", DateUtil.coverDateFormat("yyyy/MM/dd", new Date().getTime() / 1000));
                SharedPreferencesUtil.write("AlertType", "mac", device.getAddress());
            }
            // Removing the reminder keeps onServicesDiscovered from diverting the next connection
            // to it again; onOpenFinal puts it back when a new entrance open starts.
            fPropertyFeeInfos.remove(propertyFeeInfoDt);
            filterDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.filter_open_device_dailog);
            filterDialog.show();
            tv_delete_time = (TextView) filterDialog.findViewById(R.id.tv_time);
            Button btn_ok = (Button) filterDialog.findViewById(R.id.btn_ok);
            TextView tv_msg = (TextView) filterDialog.findViewById(R.id.tv_msg);
            tv_msg.setText(propertyFeeInfoDt.getAlertMsg());
            hideAlert = propertyFeeInfoDt.getHideAlert();
            tv_delete_time.setText(hideAlert + "s");
            // First tick after one second, then every second; the task only decrements and posts,
            // and all view updates happen in the handler on the UI thread.
            timerProty.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 2001;
                    message.obj = (device);
                    hideAlert--;
                    mHandler.sendMessage(message);
                }
            }, 1000, 1000);
            // Going to the fee page dismisses the dialog but leaves the timer running, so the
            // handler still opens the door when the count reaches zero.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                    Intent intent = new Intent(MainUI.this, PropertyCostActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 接收蓝牙消息
     */
    private void initBlueService() {
        // Both the service connection and the BLE callback are created only on API 18 and above;
        // below that they remain null and the bind, add and remove calls elsewhere are guarded by
        // those null checks.
        if (Build.VERSION.SDK_INT >= 18) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing isBinder lets the next iniLockInfo call bind again.
                    isBinder = false;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The service is configured with automatic decoding, a cap of three
                    // connections (raised to eight when a guard scan starts) and a 4000 ms connect
                    // timeout that surfaces as onConnectTimeout.
                    leService = ((BleService.LocalBinder) service).getService(mBleCallBack);
                    leService.setDecode(true); //设置自动解密
                    leService.initialize();
                    leService.addBleCallBack(mBleCallBack);
                    leService.setMaxConnectedNumber(3);
                    leService.setConnectTimeout(4000);
                    isBinder = true;
                }
            };

            mBleCallBack = new BleCallBack() {

                @Override
                public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(mac, characteristic, status);
                    LogUtil.e("传输的数据：" + mac + " : " + status);
                }

                @Override
                public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(mac, characteristic);
                    // Replies shorter than six bytes are dropped because every branch below reads
                    // byte 5 as the status byte.
                    byte[] hexData = characteristic.getValue();
                    if (hexData == null || hexData.length < 6) {
                        return;
                    }
                    // The head selects the handler: "E4" drives the door lock handshake, "DB"
                    // carries stored unlock records and "CF" drives the entrance guard handshake;
                    // pwdString is the hex text of the whole reply.
                    String head = PublicDataHandler.getCommandHead(hexData);
                    String pwdString = PublicDataHandler.byteToString(hexData).trim();
                    LogUtil.e(pwdString + "    A0");
                    Bundle data = new Bundle();
                    switch (head) {
                        case "E4":
                            // Door lock handshake. sendMsg resets openLockType to 0 and sends the
                            // verify command; a reply whose byte 5 is not 0xFF and equals
                            // InstructionSet.orSum of the password moves the state to 1 and sends
                            // the open command with the stored phone value. A following non-0xFF
                            // reply in state 1 counts as success, and byte 5 equal to 239 raises
                            // the no-permission dialog through message 1019.
                            if ((hexData[5] & 0xff) != 255 && openLockType == 0 && hexData[5] == (InstructionSet.orSum(openLockPwd))) {
                                openLockType = 1;
                                leService.send(mac, InstructionSet.buildOpenLockComm(openLockPwd, phone), true);
                                LogUtil.e(pwdString + "A1");
                            } else if ((hexData[5] & 0xff) != 255 && openLockType == 1) {
                                //成功
                                LogUtil.e(pwdString + "     A2");
                                // Byte 5 of the success reply is scaled in steps of 25: 0 to 0, 1
                                // to 25, 2 to 50, 3 to 75, 4 to 100; any other value is kept as
                                // read.
                                power = hexData[5] & 0xff;
                                switch (power) {
                                    case 0:
                                        power = 0;
                                        break;
                                    case 1:
                                        power = 25;
                                        break;
                                    case 2:
                                        power = 50;
                                        break;
                                    case 3:
                                        power = 75;
                                        break;
                                    case 4:
                                        power = 100;
                                        break;
                                }
                                data.putString("extra_reg_power", power + "");
                                if (!TextUtils.isEmpty(pwdString) && pwdString.length() > 24) {
                                    // After the spaces are removed, the characters at array
                                    // indices 14, 16, 18, 20, 22 and 24 are joined into a
                                    // six-character temporary password; the length checks
                                    // guarantee that index 24 exists.
                                    String[] pwd = pwdString.replace(" ", "").split("");
                                    if (pwd.length > 24) {
                                        tempPassword = pwd[14] + pwd[16] + pwd[18] + pwd[20] + pwd[22] + pwd[24];
                                    }
                                }
                                blueToothListener.onSuccess(mac);
                            } else if ((hexData[5] & 0xff) == 239) {
                                //抱歉，您没有该款门锁的开锁操作权限
                                mHandler.sendEmptyMessage(1019);
                            }
                            // Every E4 reply, whatever the handshake state, is forwarded as
                            // message 5 so openLocksAfter can judge it on the UI thread by its
                            // length.
                            data.putString("extra_mac", mac);
                            data.putByteArray("extra_head", hexData);
                            data.putByteArray("extra_data", characteristic.getValue());
                            HandlerUtil.handleMsg(mHandler, 5, data);
                            break;
                        case "DB":
                            LogUtil.e(pwdString + "----A3");
                            // Each DB reply with a status other than 0xFF is one stored record,
                            // answered with buildRecordResponse to request the next; a 0xFF status
                            // ends the stream and sends the collected records on.
                            if ((hexData[5] & 0xff) != 255) {
                                pwdString = pwdString.replace(" ", "");
                                if (pwdString.length() < 26) {
                                    break;
                                }
                                // Without spaces, hex characters 10 to 12 give the record type,
                                // parsed as a decimal integer, and characters 14 to 26 hold six
                                // two-digit fields read as year, month, day, hour, minute and
                                // second; the year gets a "20" prefix. Replies shorter than 26
                                // characters are skipped.
                                String type = pwdString.substring(10, 12);
                                String date = "20" + pwdString.substring(14, 16)
                                        + "-" + pwdString.substring(16, 18)
                                        + "-" + pwdString.substring(18, 20)
                                        + " " + pwdString.substring(20, 22)
                                        + ":" + pwdString.substring(22, 24)
                                        + ":" + pwdString.substring(24, 26);
                                mUnlockRecordVos.add(new UnlockRecordVo(getUserInfo(), Integer.parseInt(type), date));
                                leService.send(mac, InstructionSet.buildRecordResponse(), true);
                            } else {
                                syncLockInfo(mUnlockRecordVos);
                            }
                            break;
                        case "CF":
                            // Entrance guard handshake. In state 0 a non-0xFF reply of more than
                            // ten bytes moves to state 1 and answers with buildOpenEntrance built
                            // from the stored unlock password and byte 10 of the reply; in state 1
                            // a non-0xFF reply means the door opened and 0xFF means it refused.
                            if ((hexData[5] & 0xff) != 255 && openLockType == 0 && hexData.length > 10) {
                                openLockType = 1;
                                leService.send(
                                        mac,
                                        InstructionSet.buildOpenEntrance(
                                                entranceMac.get(mac).getUnlockPassword(), hexData[10]
                                        ));
                            } else if ((hexData[5] & 0xff) != 255 && openLockType == 1) {
                                // Outcomes are handled only while a listener is set; the state
                                // returns to 0 and isPlaying is set so a following disconnect
                                // (1005 or 1010) is not reported as a second failure.
                                if (blueToothListener != null) {
                                    openLockType = 0;
                                    isPlaying = true;
                                    blueToothListener.onSuccess(mac);
                                    MainUI.this.onSuccess(mac);
                                    // The secondary device list closes after a success only when
                                    // there are no online devices to offer; the dismissal goes
                                    // through runOnUiThread because the popup is a view owned by
                                    // the UI thread.
                                    if (mMainBottomPopwidow != null && mMainBottomPopwidow.isShowing() &&
                                            mMainBottomPopwidow.getMoreEngarPopWindow() != null
                                            && mMainBottomPopwidow.getMoreEngarPopWindow().isShowing() && onlineDevices.size() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mMainBottomPopwidow.getMoreEngarPopWindow().dismiss();
                                            }
                                        });
                                    }
                                    LogUtil.e("开门成功禁耗时:" + (System.currentTimeMillis() - Constant.TIME));
                                    Constant.TIME = System.currentTimeMillis();
                                    // The presenter reads this code and the mac through the
                                    // getters when it reports the open to the server, so they must
                                    // be set before the call.
                                    ACCESS_CONTROL_RESULT = 10000;
                                    mAccessControlPresenter.synchronizationAccessControlInfo();
                                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_success");
                                }
                            } else if ((hexData[5] & 0xff) == 255 && openLockType == 1) {
                                if (blueToothListener != null) {
                                    openLockType = 0;
                                    isPlaying = true;
                                    blueToothListener.onFailure(mac);
                                    MainUI.this.onFailure();
                                    LogUtil.e("开门禁失败耗时:" + (System.currentTimeMillis() - Constant.TIME));
                                    Constant.TIME = System.currentTimeMillis();
                                    ACCESS_CONTROL_RESULT = 10001;
                                    mAccessControlPresenter.synchronizationAccessControlInfo();
                                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_fail");
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onConnected(String mac) {
                    LogUtil.e("连接门禁耗时:" + (System.currentTimeMillis() - Constant.TIME));
                    Constant.TIME = System.currentTimeMillis();
                }

                @Override
                public void onConnectTimeout(String mac) {
                    super.onConnectTimeout(mac);
                    // In lock mode a timeout on the door being opened becomes message 1010, which
                    // shows the failure and disconnects; voice-started opens flag isSearchTimeout
                    // so the dialog says "failed" rather than "timed out".
                    if (EmptyUtils.isNotEmpty(mMac) && mMac.equals(mac) && openType == 0) {
                        mHandler.sendEmptyMessage(1010);
                    }
                    LogUtil.e("disConnectBle ");
                    disConnectBle(mac);
                    LogUtil.e("连接门禁超时耗时:" + (System.currentTimeMillis() - Constant.TIME));
                    if (isVoiceOpen) {
                        isSearchTimeout = true;
                        MainUI.this.onFailure();
                    }
                    // In the entrance modes a timeout on the current mac is reported straight to
                    // the listener and to the voice dialog.
                    if (openType != 0 && mMac.equals(mac)) {
                        blueToothListener.onFailure(mac);
                        isSearchTimeout = true;
                        MainUI.this.onFailure();
                    }
                    Constant.TIME = System.currentTimeMillis();
                }

                @Override
                public void onConnectionError(String mac, int status, int newStatus) {
                    super.onConnectionError(mac, status, newStatus);
                    // Lock mode shows the failure through 1005. In entrance mode only status 133
                    // on the current mac is reported to the listener, while the error code is sent
                    // to the presenter for any mac unless the open already succeeded.
                    if (openType == 0) {
                        if (mMac.equals(mac)) {
                            mHandler.sendEmptyMessage(1005);
                        }
                    } else {
                        if (mMac.equals(mac) && status == 133) {
                            blueToothListener.onFailure(mac);
                            isSearchTimeout = true;
                            MainUI.this.onFailure();
                        }
                        if (ACCESS_CONTROL_RESULT != 10000) {
                            ACCESS_CONTROL_RESULT = 10004;
                            blueToothErrCode = status;
                            mAccessControlPresenter.synchronizationAccessControlInfo();
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_fail");
                    }
                    Constant.TIME = System.currentTimeMillis();
                    disConnectBle(mac);
                    LogUtil.e("onConnectionError " + mac + " : " + mMac + " : " + status + " : " + newStatus);
                }

                @Override
                public void onServicesDiscovered(String mac) {
                    super.onServicesDiscovered(mac);
                    try {
                        // Blocks the callback thread for 200 ms and then enables notifications on
                        // CHARACTERS[1] of the primary service; the E4, DB and CF replies handled
                        // above arrive through that characteristic.
                        Thread.sleep(200);
                        boolean result = enableNotification(mac, BleUUIDS.PRIMARY_SERVICE, BleUUIDS.CHARACTERS[1]);
                        LogUtil.e("Enable notification " + BleUUIDS.CHARACTERS[1].toString() + ": " + result);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // For an entrance guard, a pending fee reminder for the device's community
                    // takes precedence: it is stored, message 2002 runs filter, and the method
                    // returns without sending, so filter's countdown later reopens through
                    // toOpenDevice.
                    if (entranceMac.containsKey(mac)) {
                        LogUtil.e("----门禁的mac地址" + mac);
                        if (EmptyUtils.isNotEmpty(allSmartDevices)) {
                            for (int i = 0; i < allSmartDevices.size(); i++) {
                                if (mac != null && mac.equals(allSmartDevices.get(i).getBluetoothMac())) {
                                    String communityNumber = allSmartDevices.get(i).getCommunityNumber();
                                    if (EmptyUtils.isNotEmpty(fPropertyFeeInfos)) {
                                        for (int j = 0; j < fPropertyFeeInfos.size(); j++) {
                                            if (communityNumber != null && communityNumber.equals(fPropertyFeeInfos.get(j).getCommunityNumber())) {
                                                propertyFeeInfoDto = fPropertyFeeInfos.get(j);
                                                mHandler.sendEmptyMessage(2002);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Message message = new Message();
                        message.what = 1009;
                        Bundle bundle = new Bundle();
                        // When several style-2 devices share this mac, the last one in the list is
                        // sent; if none matches, the bundle stays empty and handler 1009 shows an
                        // error toast.
                        for (AllBottomPopDtos a : allSmartDevices) {
                            if (a.getStyle() == 2 && EmptyUtils.isNotEmpty(a.getBluetoothMac()) && a.getBluetoothMac().equals(mac)) {
                                bundle.putSerializable("LOCK", a);
                            }
                        }
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        LogUtil.e("----门锁的mac地址" + mac);
                        // Any other mac is treated as a door lock, and handler 1007 sends
                        // openLockPwd to mMac.
                        mHandler.sendEmptyMessage(1007);
                    }
                }

                @Override
                public void onServicesUndiscovered(String mac, int status) {
                    // Only logged; no retry follows, so the open ends through a timeout or
                    // disconnect callback.
                    super.onServicesUndiscovered(mac, status);
                    LogUtil.e("onServicesUndiscovered：" + mac + " : " + status);
                }

                @Override
                public void onDisconnected(String mac) {
                    super.onDisconnected(mac);
                    // Only lock mode on the current mac shows the disconnect as a failure;
                    // disConnectBle then also stops the entrance scan and polling loop.
                    if (openType == 0 && mMac.equals(mac)) {
                        mHandler.sendEmptyMessage(1005); //断开连接
                    }
                    disConnectBle(mac);
                }
            };
        }
    }

    /**
     * Reads the stored userId, or null when none is stored; it fills the user field of unlock
     * records and, through the phone field, the open command.
     */
    protected String getUserInfo() {
        String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, null);
        return userName;
    }

    /**
     * Merges the stored pending records into the caller's list, serializes everything into
     * unlockRecords for the presenter to read, and empties the list. Online, storage is cleared
     * before syncing and onSyncFail writes the JSON back; offline, it is stored directly. Example:
     * one new record plus two stored ones gives a three-element array that is either sent or
     * stored.
     */
    private void syncLockInfo(List<UnlockRecordVo> mUnlockRecordVos) {
        //同步本地开门记录
        String oldUnLockRecords = SharedPreferencesUtil.read("AXD", "openLockRecord", String.class, null);
        if (StringUtils.hasLength(oldUnLockRecords)) {
            List<UnlockRecordVo> oldUnLockRecordsList = JSON.parseArray(oldUnLockRecords, UnlockRecordVo.class);
            if (EmptyUtils.isNotEmpty(oldUnLockRecordsList)) {
                mUnlockRecordVos.addAll(oldUnLockRecordsList);
            }
            SharedPreferencesUtil.write("AXD", "openLockRecord", oldUnLockRecordsList);
        }
        unlockRecords = JSON.toJSONString(mUnlockRecordVos);
        mUnlockRecordVos.clear();
        if (NetUtil.isNetOnline()) {
            SharedPreferencesUtil.write("AXD", "openLockRecord", "");
            presenter.syncLockinfo();
        } else {
            SharedPreferencesUtil.write("AXD", "openLockRecord", unlockRecords);
        }
    }

    // 旧首页（HomePagerFragment）取锁：在线向服务器取，离线连蓝牙服务用本地的锁
    public void getIntegerLocks() {
        // The result arrives in onSuccess(List) or onFailure(String), which replace or clear the
        // cached locks.
        presenter.getLocksByUser();
    }

    public void getNativieLocks() {
        iniLockInfo();
    }

    /**
     * Binds only while no service is connected; BIND_AUTO_CREATE starts the service if needed, and
     * onServiceConnected sets isBinder and registers the callback.
     */
    private void iniLockInfo() {
        if (Build.VERSION.SDK_INT >= 18) {
            if (!isBinder) {
                Intent gattServiceIntent = new Intent(this, BleService.class);
                bindService(gattServiceIntent, mConnection, BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    protected void init() {
        // 用户信息
        if (Constant.isLogin) {
            // A launch with isThirdPartySuccess true shows the login-success dialog once; basic
            // user and car data are requested for logged-in users before the tabs are built.
            if (getIntent().getBooleanExtra("isThirdPartySuccess", false)) {
                showDialog();
            }
            mGetBasicInfoPresenter.reqUserCarInfo();
            mGetBasicInfoPresenter.reqUserInfo();
        }
        initView();
    }

    /**
     * Posts the stored session only when the BaseVo carries both a user name and a document code.
     * Code 10001 logs the user out here, and 10200 is broadcast with the server message; errors
     * and other codes are ignored.
     */
    private void checkLoginStatues() {
        BaseVo baseVo = new BaseVo();
        if (StringUtils.hasLength(baseVo.getUser_name()) && StringUtils.hasLength(baseVo.getDocumentCode())) {
            x.http().post(HttpUtil.convertVo2Params(baseVo, "https://backend.example/backstage/newLogin/documentLogin.jhtml"), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseDto openLockDto = JSON.parseObject(result, BaseDto.class);
                    if (openLockDto.getCode() == 10001) {
                        Toast.makeText(AxdApplication.getInstance(), "您的账号在别处登录,请重新登录。如非本人操作，请及时修改密码!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainUI.this, LoginActivity.class);
                        MainUI.this.startActivity(intent);
                        // The userId is read before the preferences file is cleared so it can be
                        // written back, together with the "isle" flag, after the wipe.
                        String ui = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
                        SharedPreferences mEditor = getSharedPreferences("AXD", Context.MODE_PRIVATE);
                        mEditor.edit().clear().commit();
                        SharedPreferencesUtil.write("AXD", "userId", ui);
                        SharedPreferencesUtil.write("AXD", "isle", true);
                        // Every activity except the login and main screens is closed, and the push
                        // alias is unregistered so this device stops receiving the old account's
                        // messages.
                        AxdApplication.clearAllActivitys(new Class[]{LoginActivity.class, MainUI.class});
                        JpushRegisAlias alias = new JpushRegisAlias(AxdApplication.getInstance());
                        alias.unRegis();
                    } else if (openLockDto.getCode() == 10200) {
                        Intent intent = new Intent("com.pellevex.anjia.HomeFragment.Loginout");
                        intent.putExtra("msg", openLockDto.getMsg());
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves full-screen video; otherwise the first press shows a hint and
                // the second within two seconds finishes. Back is always consumed here and any
                // other key is passed on.
                if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
                    break;
                }
                if (!isDoubleClick) {
                    isDoubleClick = true;
                    showToast("再按一次退出安心点");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isDoubleClick = false;
                        }
                    }, 2000);
                } else {
                    finish();
                }
                break;
            default:
                isConsumed = false;
        }
        return isConsumed;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 显示第一次进入App的指导界面
     */

    public void showLoiginGuide() {
        // Shown only to a guest, and only until the "IS_SHOW" preference holds a value, which is
        // written right after the guide is created.
        String isShow = SharedPreferencesUtil.read("IS_SHOW", "isShow", String.class, "");
        if (!Constant.isLogin  && TextUtils.isEmpty(isShow)) {
            //显示"立即登陆"的指导
            bieGuideManager = NewbieGuideManager.initHomeBieGuide(this, mOneLight, this);
            SharedPreferencesUtil.write("IS_SHOW", "isShow", "canShow");
        }
    }


    /**
     * Super is not called, so no view or fragment state is written into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 显示安居指导
     */
    public void initHomeBottomGuide() {
        // The guide appears when guidance data exists and the "LeadHomeBottomKey" flag is absent
        // or 0, and never on top of an open device popup.
        JSONObject jsonObject = TempConstant.getInstance().getGuidanceJSONString();
        if (jsonObject != null && (!jsonObject.containsKey("LeadHomeBottomKey")
                || jsonObject.getInteger("LeadHomeBottomKey") == 0)) {
            if (mMainBottomPopwidow == null || !mMainBottomPopwidow.isShowing()) {
                bieGuideManager = NewbieGuideManager.initHomeBieGuide2(this, mOneLight, this);
            }
        }
    }

    @Override
    public void Success() {

    }

    @Override
    public void Fail() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The BLE callback is removed and the current mac disconnected so replies stop reaching a
        // paused screen; onResume adds the callback again. The brake countdown is cancelled and
        // any button voice stops.
        GSYVideoManager.onPause();
        voiceDialog.dismiss();
        if (mBleCallBack != null && leService != null) {
            LogUtil.e("disConnectBle ");
            disConnectBle(mMac);
            leService.removeBleCallBack(mBleCallBack);
        }
        if (authorizationTimer != null) {
            authorizationTimer.cancel();
            authorizationTimer = null;
        }
        closeVoice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video resumes only when the device popup is open and its secondary list is not.
        if (mMainBottomPopwidow != null && mMainBottomPopwidow.isShowing()) {
            if ((mMainBottomPopwidow.getMoreEngarPopWindow() == null || !mMainBottomPopwidow.getMoreEngarPopWindow().isShowing())) {
                GSYVideoManager.onResume();
            }
        }
        if (mBleCallBack != null && leService != null) {
            leService.addBleCallBack(mBleCallBack);
        }
        // 用户信息
        if (Constant.isLogin) {
            // Refreshing devices here means every return to the screen rebuilds entranceMac and
            // onlineDevices through reqSmartDeviceSuccess; guests just get the prompt hidden.
            mGetBasicInfoPresenter.reqSmartDevice();
            initBrakeStatus();
        } else {
            rlPrompt.setVisibility(View.GONE);
        }
        // Guidance status is fetched only while no cached guidance JSON exists.
        if (Constant.isLogin && TempConstant.getInstance().getGuidanceJSONString() == null) {
            getGuidanceStatus(null, "SELECT");
        }
    }

    /**
     * Loads all saved plates; for each one marked open it computes the remaining seconds as
     * timeout minutes times 60 minus the seconds since it opened. Example: a 30-minute period
     * opened 10 minutes ago gives 1800 − 600 = 1200, so the button shows the open state and
     * pulses.
     */
    public void initBrakeStatus() {
        try {
            Selector<LicensePlateDto> selector = AxdApplication.DB.selector(LicensePlateDto.class);
            mLicensePlateDtos = selector.findAll();
            if (mLicensePlateDtos == null) {
                mLicensePlateDtos = new ArrayList<>();
            }
            if (mLicensePlateDtos != null && mLicensePlateDtos.size() > 0) {
                for (LicensePlateDto b : mLicensePlateDtos) {
                    if (b.isOpen()) {
                        int time = b.getTimeoutPeroid() * 60 - ((int) ((new Date().getTime() - b.getOpenTime().getTime()) / 1000));
                        if (time > 0) {
                            mOneLight.openBrakeSucess();
                            startBar();
                        } else {
                            // An expired plate is reset locally first and then a lock command
                            // ("3") is posted for it; the server response is not checked.
                            b.setOpen(false);
                            b.setOpenTime(null);
                            b.setTimeoutPeroid(0);
                            AxdApplication.DB.saveOrUpdate(b);

                            final OpenBrakeVo vo = new OpenBrakeVo(b.getLicensePlateNumber(), "3", "1");
                            x.http().post(HttpUtil.convertVo2Params(vo, "https://backend.example/backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras rather than those of the first
        // launch.
        setIntent(intent);
        int showWhichTab = intent.getIntExtra(SHOW_WHICH_TAB, -1);
        if (showWhichTab != -1) {
            getFragmentTabHost().setCurrentTab(showWhichTab);
        }
    }

    public FragmentTabHost getFragmentTabHost() {
        return fragmentTabHost;
    }

    @ViewInject(R.id.rl_prompt)
    private RelativeLayout rlPrompt;

    private void initView() {
        if (mOneLight == null) {
            mOneLight = (OneLight) findViewById(R.id.lock_main_ui);
        }
        // Tab ids are the tab label strings, which is why Constant.NOWPAGE and the listener below
        // compare against labels such as "安心购".
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.fragment_container);
        fragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        // texts, imgButton and fragmentArray are parallel arrays; index i gives the label, icon
        // and fragment of tab i.
        for (int i = 0; i < texts.length; i++) {
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(getString(texts[i])).setIndicator(getView(i));
            fragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        fragmentTabHost.setCurrentTab(0);
        Constant.NOWPAGE = getString(texts[0]);

        //修改tabhost 的图标位置
        final ViewGroup view1 = (ViewGroup) fragmentTabHost.getChildAt(1);
        // With three tabs, index 1 is the middle one; only its indicator is made invisible, so the
        // space stays taken and the button sits over it.
        ViewGroup view2 = (ViewGroup) view1.getChildAt(0);
        // 中间的页签让给安心点（Robolectric 的 TabHost 把页签挂在 TabHost 上，TabWidget 为空）
        if (view2.getChildAt(1) != null) {
            view2.getChildAt(1).setVisibility(View.INVISIBLE);
        }
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The "安心购" tab needs a login: a guest is sent to the login screen and the tab
                // host falls back to the first tab.
                tag = tabId;
                Constant.NOWPAGE = tabId;
                if ("安心购".equals(tabId)) {
                    if (!Constant.isLogin) {
                        startActivity(new Intent(MainUI.this, LoginActivity.class));
                        fragmentTabHost.setCurrentTab(0);
                    }
                }
            }
        });

        mOneLight.setCustomOnAnimListener(this);
        mOneLight.setCustomOnLongClickLisrener(new CustomOnLongClickListener() {
            @Override
            public void onLongClickListener() {
                if (Constant.isLogin) {
                    saveClickTimesPresenter.saveClickTimes();
                    // status is set by reqSmartDeviceSuccess: 0 offers a purchase dialog, 1 offers
                    // device settings, and 2, meaning some device has voice phrases, asks for
                    // Bluetooth and then the RECORD_AUDIO permission under request code 1007.
                    switch (status) {
                        case 0:
                            final Dialog toBuyDialog = AxdDialogUtils.getDialog(MainUI.this, R.layout.dialog_aitalk_to_buy);
                            Button buy = (Button) toBuyDialog.findViewById(R.id.btn_left);
                            buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toBuyDialog.dismiss();
                                }
                            });
                            toBuyDialog.show();
                            break;

                        case 1:
                            final Dialog toSettingDialog = AxdDialogUtils.getDialog(MainUI.this, R.layout.dialog_aitalk_to_setting);
                            Button setting = (Button) toSettingDialog.findViewById(R.id.btn_left);
                            setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(MainUI.this, DeviceListActivity.class));
                                    toSettingDialog.dismiss();
                                }
                            });
                            toSettingDialog.show();
                            break;

                        case 2:
                            if (BluetoothUtils.blueToothIsOpen()) {
                                // The permission library calls requestRecordSuccess or
                                // requestRecordFailed, matched by the code 1007 in their
                                // annotations.
                                MPermissions.requestPermissions(MainUI.this, 1007, Manifest.permission.RECORD_AUDIO);
                            } else {
                                BluetoothDialog.showMain(MainUI.this);
                                MobclickAgent.onEvent(getApplicationContext(), "click_axd_open_bluetooth");
                            }
                            break;
                    }
                } else {
                    if (getResources().getString(R.string.tab3).equals(tag)) {
                    }
                    Intent intent = new Intent(MainUI.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mOneLight.setCustomOnLongClickUpLisrener(new CustomOnLongClickUpListener() {
            @Override
            public void onLongClickUpListener() {
                // Releasing the long press stops recording and closes the recording dialog;
                // matching continues in the recognizer callbacks.
                mIat.stopListening();
                voiceDialog.dismiss();
            }
        });
    }

    @PermissionDenied(1007)
    public void requestRecordFailed() {
        showToast("未获取到录音权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets the permission library dispatch to the methods annotated with the same
        // request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1007)
    public void requestRecordSuccess() {
        // 不显示听写对话框
        ret = mIat.startListening(mRecognizerListener);
        // ret keeps the recognizer's start code; anything other than ErrorCode.SUCCESS means
        // listening did not begin, and the code is shown.
        if (ret != ErrorCode.SUCCESS) {
            showToast("听写失败,错误码：" + ret);
        }
    }

    /**
     * 语音听写初始化
     */
    private void initVoice() {
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    showToast("初始化失败，错误码：" + code);
                }
            }
        };

        // The recognizer runs without its own UI, so the dialogs shown come from this screen's
        // callbacks.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");

        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");

        // Ten-second recording clock ticking each second; the label shows elapsed seconds, for
        // example 7300 ms remaining gives 7300 / 1000 = 7 and "0:03", and under one second it
        // shows "0:10". When it ends, recording stops and the dialog closes.
        mDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_time != null) {
                    if (millisUntilFinished < 1000) {
                        tv_time.setText("0:10");
                    } else {
                        tv_time.setText("0:0" + (10 - millisUntilFinished / 1000));
                    }
                }
            }

            @Override
            public void onFinish() {
                voiceDialog.dismiss();
                mIat.stopListening();
            }
        };
        // Ten-second timer ticking every 500 ms that paces the voice result dialogs in two phases.
        // In the first, once less than 8000 ms remain (about two seconds in), the match dialog
        // hides and a progress dialog shows while isAuthorization is below 1. onFinish then shows
        // a timeout or failure text if nothing arrived, sets isAuthorization to 10 and restarts;
        // two seconds into that second run the dialog hides again and onFinish clears the progress
        // dialog and cancels.
        hideDialogTimer = new CountDownTimer(10000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (8000 > millisUntilFinished) {
                    if (matchSuccessDialog != null && matchSuccessDialog.isShowing()) {
                        matchSuccessDialog.hide();
                        if (isAuthorization < 1) {
                            showProgress();
                        }
                    }
                    if (matchFailureDialog != null && matchFailureDialog.isShowing()) {
                        matchFailureDialog.dismiss();
                        dismissProgressDialog();
                    }
                    // Once in the second phase, the first tick past two seconds ends it by calling
                    // onFinish directly, so the second run lasts about two seconds rather than
                    // ten.
                    if (isAuthorization == 10) {
                        hideDialogTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Calling onFinish from a result handler while isAuthorization is -1 starts the
                // second phase at once; for example, onSuccess shows "打开成功", and about two seconds
                // later the dialog hides and the progress dialog is cleared.
                if (isAuthorization != 10) {
                    if (isVoiceOpen && matchSuccessDialog != null && isAuthorization == -1) {
                        // Which message appears depends on openType: a lock that did not report
                        // success shows the lock timeout, and an entrance guard shows failure when
                        // isSearchTimeout is set and timeout otherwise.
                        if (openType == 0 && !isOpenLockSuccess) {
                            matchTitle.setText("门锁开启超时");
                            openLockSuccess.setText("");
                            matchSuccessDialog.show();
                            hideProgress();
                        } else if ((openType == 2 || openType == 3) && !isOpenSuccess) {
                            if (isSearchTimeout) {
                                matchTitle.setText("门禁开启失败");
                            } else {
                                matchTitle.setText("门禁开启超时");
                            }
                            openLockSuccess.setText("");
                            matchSuccessDialog.show();
                            hideProgress();
                        }
                        matchSuccessDialog.setCanceledOnTouchOutside(true);
                    }
                    isAuthorization = 10;
                    hideDialogTimer.start();
                } else {
                    hideProgress();
                    hideDialogTimer.cancel();
                }
            }
        };
        // The recording dialog is built once, and its time label and volume view are kept for the
        // countdown and the volume callback.
        voiceDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_shout_your_cipher);
        tv_time = (TextView) voiceDialog.findViewById(R.id.tv_time);
        my_voice_view = (MyVoiceView) voiceDialog.findViewById(R.id.my_voice_view);
    }

    private View getView(int i) {
        View view;

        // Tab 2 uses a separate indicator layout; otherwise both branches bind the icon and label
        // at the same index.
        if (i == 2) {
            view = View.inflate(this, R.layout.foot_tab_content_1, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_foot);
            TextView textView = (TextView) view.findViewById(R.id.tv_foot);
            imageView.setImageResource(imgButton[i]);
            textView.setText(texts[i]);
        } else {
            view = View.inflate(this, R.layout.foot_tab_content, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_foot);
            TextView textView = (TextView) view.findViewById(R.id.tv_foot);
            imageView.setImageResource(imgButton[i]);
            textView.setText(texts[i]);
        }
        return view;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guide view is released only when guidance reports it closed; the static guide image
        // reference is cleared on every stop.
        if(bieGuideManager != null && TempConstant.getInstance().isCloseGuide()) {
            bieGuideManager.setmGuideViewNull();
            bieGuideManager = null;
        }
        Constant.bieGuideIv = null;
    }

    // 离开时解绑
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared back-press timer, releases videos, detaches and disconnects BLE,
        // unbinds the service, and releases the player and sound pool before shutting down
        // messaging.
        timer.cancel();
        GSYVideoPlayer.releaseAllVideos();
        if (leService != null && !TextUtils.isEmpty(mMac) && mBleCallBack != null) {
            leService.removeBleCallBack(mBleCallBack);
            disConnectBle(mMac);
        }
        if (EmptyUtils.isNotEmpty(mConnection)) {
            unbindService(mConnection);
        }
        AxdApplication.removeActivity(this);
        if (bieGuideManager != null) {
            bieGuideManager.setmGuideViewNull();
            bieGuideManager = null;
        }
        closeVoice();
        if (player != null) {
            player.release();
        }
        player = null;
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        //结束融云
        StartRongIMModelImpl.destoryRongIm();
    }

    /**
     * 控制弹出安心点popwindow
     */
    private void showAxdPopWindow() {
        // The window goes full screen while the popup is open; the dismiss listener clears that
        // flag with two others and refreshes brake state.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mMainBottomPopwidow = new MainBottomPopwidow(this, allSmartDevices, myFragment, tag, mSmartDeviceDto, this);
        mMainBottomPopwidow.setOnlineDevices(onlineDevices);
        // Devices here are offline style-2 devices with access type 1, the ones that can only be
        // reached by scanning; the popup lists them separately.
        List<AllBottomPopDtos> noSearch = new ArrayList<>();
        for (AllBottomPopDtos dto : allSmartDevices) {
            if (!dto.isOnline() && dto.getStyle() == 2 && dto.getAuthencateAccessType() == 1) {
                noSearch.add(dto);
            }
        }
        mMainBottomPopwidow.setNoSearchDevices(noSearch);
        mMainBottomPopwidow.show();
        mMainBottomPopwidow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object object) {
                initBrakeStatus();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            }
        });
        //寻找出可以打开的设备
        for (int i = 0; i < allSmartDevices.size(); i++) {
            if (allSmartDevices.get(i).isOnline() || allSmartDevices.get(i).getAuthencateAccessType() == 0
                    || allSmartDevices.get(i).getStyle() == 2 && !TextUtils.isEmpty(allSmartDevices.get(i).getBluetoothMac())) {
                hasAllEndGard = true;
                currentAllBottomPopDtos = allSmartDevices.get(i);
                break;
            } else {
                hasAllEndGard = false;
            }
        }
        // 根据设备列表调整showListView的数据
        if (allSmartDevices.size() == 1) {
            // 一个设备的时候
            if (allSmartDevices.get(0).getStyle() == 1) {//车闸
                if (!allSmartDevices.get(0).isOpen()) {
                    mMainBottomPopwidow.onClick(allSmartDevices.get(0), null, null);
                }
            } else {//门锁
                if (!(allSmartDevices.get(0).getStyle() == 2 && allSmartDevices.get(0).getAuthencateAccessType() == 1 && TextUtils.isEmpty(allSmartDevices.get(0).getBluetoothMac()))) {

                    mMainBottomPopwidow.onClick(allSmartDevices.get(0), null, null);
                }
            }
        } else {//多个设备
            // With several devices the default is clicked only when a scannable guard exists.
            // Example: [B online, C offline style 2, access type 1, with mac] makes B the default,
            // and C makes isHasBluetooth true, so B is clicked.
            if (hasAllEndGard) {
                MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_01");
                if (isHasBluetooth(allSmartDevices)) {
                    mMainBottomPopwidow.onClick(currentAllBottomPopDtos, null, null);
                }
                List<AllBottomPopDtos> sortDtos = new ArrayList<>();
                sortDtos.addAll(onlineDevices);
                mMainBottomPopwidow.setShowList(sortDtos);
                mMainBottomPopwidow.setNoSearchList(noSearch);
            }
        }
    }

    /**
     * True when any device is an offline style-2 device with access type 1 and a mac, the same
     * test used to fill entranceMac except that no unlock password is required.
     */
    private boolean isHasBluetooth(List<AllBottomPopDtos> list) {
        boolean canSearch = false;
        for (AllBottomPopDtos dto : list) {
            if (dto.getStyle() == 2 && !dto.isOnline()
                    && dto.getAuthencateAccessType() == 1 && !TextUtils.isEmpty(dto.getBluetoothMac())) {
                canSearch = true;
                return canSearch;
            }
        }
        return canSearch;
    }

    /**
     * 初始化车闸参数，开车闸
     *
     * @param vo
     */
    private void startAxd(final OpenBrakeVo vo, final AllBottomPopDtos allBottomPopDto) {
        // Command "1" also starts the barrier search service with the plate data, and any other
        // command broadcasts a stop; the server request is sent in every case, even when the
        // system is too old for Bluetooth.
        if (Build.VERSION.SDK_INT >= 18) {
            if (vo.getCommderParameter().equals("1")) {
                LicensePlateDto brakeStatus = new LicensePlateDto();
                brakeStatus.setLicensePlateId(allBottomPopDto.getLicensePlateId());
                brakeStatus.setLicensePlateNumber(allBottomPopDto.getLicensePlateNumber());
                brakeStatus.setVerification(allBottomPopDto.isVerification());
                Intent intent = new Intent(this, Service_SearchBrake.class);
                intent.putExtra("CAROBJECT_1", brakeStatus);
                startService(intent);
            } else {
                sendBroadcast(new Intent("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH"));
            }
        } else {
            Toast.makeText(this, "您的系统版本过低,无法使用蓝牙开闸!", Toast.LENGTH_LONG).show();
        }
        // The progress dialog is closed in onSuccess, onError and again in onFinished.
        showProgressDialog("");
        x.http().post(HttpUtil.convertVo2Params(vo, "https://backend.example/backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                int authorizationTime;
                final OpenBrakeDto openBrakeDto = JSON.parseObject(result, OpenBrakeDto.class);
                // Minutes become seconds; example: 30 gives 1800 s and a 1,800,000 ms timer that
                // ticks the remaining time into expireTime. The timer is started only for periods
                // up to 1440 minutes, so the int product stays within 86,400,000 ms.
                authorizationTime = openBrakeDto.getTimeoutPeroid() * 60;
                // Any countdown from an earlier request is cancelled first so two timers never
                // write to the same label.
                if (authorizationTimer != null) {
                    authorizationTimer.cancel();
                    authorizationTimer = null;
                }
                authorizationTimer = new CountDownTimer(authorizationTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (expireTime != null) {
                            expireTime.setText(DateUtil.forMat(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (authorizationDialog.isShowing()) {
                            authorizationDialog.dismiss();
                        }
                    }
                };
                // Code 50005 is full success. For command "1" the plate is marked open in memory
                // and in the database, brake state is refreshed and the success sound plays; for
                // "3" it is marked closed.
                if (openBrakeDto.getCode() == 50005) {
                    if (vo.getCommderParameter().equals("1")) {
                        if (isVoiceOpen && authorizationDialog != null) {
                            authorizationDialog.show();
                            hideProgress();
                            hideDialogTimer.onFinish();
                            // Periods over 1440 minutes are shown once as days, hours and minutes
                            // instead of a countdown; example: 2880 gives 2880 × 60 × 1000 =
                            // 172,800,000 ms.
                            if (openBrakeDto.getTimeoutPeroid() > 1440) {
                                expireTime.setText(DateUtil.forDayHourMin(openBrakeDto.getTimeoutPeroid() * 60 * 1000L));
                            } else {
                                authorizationTimer.start();
                            }
                        }
                        // The plain toast appears only when no gift was granted; gifts get their
                        // own toasts at the end.
                        if (openBrakeDto.getGiftPoint() <= 0 && openBrakeDto.getGiftCash() <= 0) {
                            Toast.makeText(MainUI.this, "授权成功,请安心出闸!", Toast.LENGTH_SHORT).show();
                        }
                        // Every in-memory entry with the same plate number is updated, and for
                        // each one every saved row with that plate is updated too; a database
                        // error is logged and the loop continues.
                        for (int i = 0; i < allSmartDevices.size(); i++) {
                            if (allBottomPopDto.getLicensePlateNumber().equals(allSmartDevices.get(i).getLicensePlateNumber())) {
                                allSmartDevices.get(i).setOpen(true);
                                allSmartDevices.get(i).setOpenTime(new Date());
                                allSmartDevices.get(i).setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                try {
                                    List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                    for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                        if (allSmartDevices.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                            LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                            licensePlateDto.setOpen(true);
                                            licensePlateDto.setOpenTime(new Date());
                                            licensePlateDto.setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                            AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                        }
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        initBrakeStatus();//刷新数据库
                        mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                    } else if (vo.getCommderParameter().equals("3")) {
                        if (isVoiceOpen && authorizationDialog != null) {
                            authorizationDialog.show();
                            hideProgress();
                            hideDialogTimer.onFinish();
                        }
                        Toast.makeText(MainUI.this, "车闸已锁闭!", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < allSmartDevices.size(); i++) {
                            if (allBottomPopDto.getLicensePlateNumber().equals(allSmartDevices.get(i).getLicensePlateNumber())) {
                                allSmartDevices.get(i).setOpen(false);
                                allSmartDevices.get(i).setOpenTime(null);
                                try {
                                    List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                    for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                        if (allSmartDevices.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                            LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                            licensePlateDto.setOpen(false);
                                            licensePlateDto.setOpenTime(null);
                                            AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                        }
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        initBrakeStatus();
                    }
                } else if (openBrakeDto.getCode() == 50007) {
                    if (openBrakeDto.getSuccess() != null && openBrakeDto.getSuccess().size() > 0) {
                        if (vo.getCommderParameter().equals("1")) {
                            if (openBrakeDto.getGiftPoint() <= 0 && openBrakeDto.getGiftCash() <= 0) {
                                Toast.makeText(MainUI.this, "授权成功,请安心出闸!", Toast.LENGTH_SHORT).show();
                                if (isVoiceOpen && authorizationDialog != null) {
                                    authorizationDialog.show();
                                    hideProgress();
                                    hideDialogTimer.onFinish();
                                    if (openBrakeDto.getTimeoutPeroid() > 1440) {
                                        expireTime.setText(DateUtil.forDayHourMin(openBrakeDto.getTimeoutPeroid() * 60 * 1000L));
                                    } else {
                                        authorizationTimer.start();
                                    }
                                }
                            }
                            for (int i = 0; i < allSmartDevices.size(); i++) {
                                if (allBottomPopDto.getLicensePlateNumber().equals(allSmartDevices.get(i).getLicensePlateNumber())) {
                                    allSmartDevices.get(i).setOpen(true);
                                    allSmartDevices.get(i).setOpenTime(new Date());
                                    allSmartDevices.get(i).setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                    try {
                                        List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                        for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                            if (allSmartDevices.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                                LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                                licensePlateDto.setOpen(true);
                                                licensePlateDto.setOpenTime(new Date());
                                                licensePlateDto.setTimeoutPeroid(openBrakeDto.getTimeoutPeroid());
                                                AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                            }
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            initBrakeStatus();//刷新数据库
                            mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                        } else if (vo.getCommderParameter().equals("3")) {
                            Toast.makeText(MainUI.this, "车闸已锁闭!", Toast.LENGTH_SHORT).show();
                            if (isVoiceOpen && authorizationDialog != null) {
                                authorizationDialog.show();
                                hideProgress();
                                hideDialogTimer.onFinish();
                            }
                            for (int i = 0; i < allSmartDevices.size(); i++) {
                                if (allBottomPopDto.getLicensePlateNumber().equals(allSmartDevices.get(i).getLicensePlateNumber())) {
                                    allSmartDevices.get(i).setOpen(false);
                                    allSmartDevices.get(i).setOpenTime(null);
                                    try {
                                        List<LicensePlateDto> mLicensePlateDtos = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
                                        for (int j = 0; j < mLicensePlateDtos.size(); j++) {
                                            if (allSmartDevices.get(i).getLicensePlateNumber().equals(mLicensePlateDtos.get(j).getLicensePlateNumber())) {
                                                LicensePlateDto licensePlateDto = mLicensePlateDtos.get(j);
                                                licensePlateDto.setOpen(false);
                                                licensePlateDto.setOpenTime(null);
                                                AxdApplication.DB.saveOrUpdate(licensePlateDto);
                                            }
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        initBrakeStatus();
                    } else {
                        hideDialogTimer.onFinish();
                        if (vo.getCommderParameter().equals("1")) {
                            Toast.makeText(MainUI.this, "授权失败,即将通过蓝牙开闸!", Toast.LENGTH_SHORT).show();
                            mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                        } else if (vo.getCommderParameter().equals("3")) {
                            Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "锁闸失败，请稍后再试!", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Any other code shows the server message and ends the voice dialog flow.
                    hideDialogTimer.onFinish();
                    Toast.makeText(MainUI.this, openBrakeDto.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Gift cash and points each get a centered custom toast, and both can appear for
                // the same response.
                if (openBrakeDto.getGiftCash() > 0) {
                    View view = getLayoutInflater().inflate(R.layout.open_brake_gift_crash_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_gift_crash);
                    title.setText(openBrakeDto.getGiftCash() + "元");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                }
                if (openBrakeDto.getGiftPoint() > 0) {
                    View view = getLayoutInflater().inflate(R.layout.open_brake_gift_point_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.tv_gift_point_title);
                    title.setText("授权成功+" + openBrakeDto.getGiftPoint() + "积分");
                    TextView text = (TextView) view.findViewById(R.id.tv_gift_point_msg);
                    text.setText("+" + openBrakeDto.getGiftPoint() + "积分");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                if ("1".equals(vo.getCommderParameter())) {
                    mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "授权失败,即将通过蓝牙开闸", Toast.LENGTH_LONG).show();
                } else if ("3".equals(vo.getCommderParameter())) {
                    Toast.makeText(AxdApplication.getInstance().getApplicationContext(), "锁闸失败，请稍后再试!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Public entry for opening a device; it returns false when it refuses: a lock with no mac that
     * is not supplier type 1, a system below API 18, or Bluetooth off for a scan. openType is
     * assigned only after those checks, so a refused call leaves the previous mode in place.
     */
    public boolean goOpenLocks(String mac, String pwd, int openType, Integer supplierType, EHomeLockVo vo) {
        Constant.TIME = System.currentTimeMillis();
        // Starting an entrance open restores a fee reminder that filter consumed, so the reminder
        // is shown again on this open.
        if (openType == 2 || openType == 3) {
            onOpenFinal();
        }
        if (EmptyUtils.isNotEmpty(pwd)) {
            openLockPwd = pwd;
        }
        // For locks mac and password are stored here; entrance modes set mMac later in
        // toOpenDevice.
        if (EmptyUtils.isNotEmpty(mac) && openType == 0) {
            mMac = mac;
        }
        if (!StringUtils.hasLength(mac) && openType == 0
                && (supplierType == null || supplierType != 1)) {
            showToast("该设备缺少配置信息，无法进行开锁");
            return false;
        }
        if (Build.VERSION.SDK_INT < 18) {
            showToast("系统版本过低，无法使用");
            return false;
        }
        this.openType = openType;
        scanTimes = 0;
        LogUtil.e("开门标记:" + openType);
        if (openType == 2) {
            if (!BluetoothUtils.blueToothIsOpen()) {
                BluetoothDialog.showMain(this);
                MobclickAgent.onEvent(getApplicationContext(), "click_axd_open_bluetooth");
                return false;
            } else {
                openEntranceGuard();
            }
        } else if (openType == 3) {
            toOpenDevice(mac);
        } else {
            // Supplier type 1 locks are opened by the presenter using the vo, which it reads
            // through getEhomeLockVo; progress is reported as complete before that request.
            if (supplierType != null && supplierType == 1) {
                if (blueToothListener != null) {
                    blueToothListener.updateBlueProgress(100, mac);
                }
                eHomeLockVo = vo;
                presenter.openEHomeLock();
            } else if (StringUtils.hasLength(pwd) && findLocalOpenLockPwd(mac, pwd)) {
                openLocking(mac);
            } else {
                showPasswordDialog(mac);
            }
        }
        return true;
    }

    /**
     * Stored entries are a JSON array of mac, user and password; a match needs all three equal,
     * with the user compared against the stored userId. Empty storage gives false.
     */
    private boolean findLocalOpenLockPwd(String bluetoothMac, String openLockPwd) {
        String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");
        if (TextUtils.isEmpty(macString)) {
            return false;
        } else {
            List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);
            if (EmptyUtils.isNotEmpty(dtos)) {
                for (LocalOpenLockDto dto : dtos) {
                    if (bluetoothMac.equals(dto.getBluetoothMac()) && getUserInfo().equals(dto.getUserName()) && openLockPwd.equals(dto.getOpenLockPwd())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 更新本地的开锁密码
     */
    private void updateLocalOpenLockPwd(String bluetoothMac, String openLockPwd) {
        // Appends an entry only when no exact match exists, so older entries for the same mac are
        // kept alongside the new one.
        if (!findLocalOpenLockPwd(bluetoothMac, openLockPwd)) {
            String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");
            List<LocalOpenLockDto> dtos = JSON.parseArray(macString, LocalOpenLockDto.class);
            if (!EmptyUtils.isNotEmpty(dtos)) {
                dtos = new ArrayList<>();
            }
            dtos.add(new LocalOpenLockDto(bluetoothMac, reqUserInfo().getUserName(), openLockPwd));
            SharedPreferencesUtil.write("AXD", "local_open_lock_pwd", JSON.toJSONString(dtos));
        }
    }

    public void openLocking(String mac) {
        LogUtil.e("开门标记2:" + openType);
        // Clearing isSend before connecting lets the next sendMsg run attempt the write.
        isSend = false;
        mMac = mac;
        if (BluetoothUtils.blueToothIsOpen()) {
            if (leService != null) {
                // A disconnected lock is connected and the password follows through message 1007;
                // a connecting one only shows progress; a connected one gets the command
                // immediately. Other states do nothing.
                switch (leService.getConnectionState(mac)) {
                    case BluetoothGatt.STATE_DISCONNECTED:
                        leService.connect(mac, false);
                        initGifWindow();
                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        initGifWindow();
                        break;
                    case BluetoothGatt.STATE_CONNECTED:
                        sendMsg(mac, openLockPwd);
                        initGifWindow();
                        break;
                }
            }
        } else {
            BluetoothDialog.showMain(this);
            MobclickAgent.onEvent(getApplicationContext(), "click_axd_open_bluetooth");
        }
    }

    public void openEntranceGuard() {
        // Runs only when a scannable guard exists. The result is reset to 0, polling starts at
        // once, the connection cap rises to eight, and the scan restarts with an empty map;
        // stopping first ends a scan left running with this callback.
        if (isHasBluetooth(allSmartDevices)) {
            LogUtil.e("开门标记1:" + openType);
            ACCESS_CONTROL_RESULT = 0;
            isStopSearchEntrance = false;
            if (entranceHandler != null && entranceRunnable != null) {
                entranceHandler.post(entranceRunnable);
            }
            isSend = false;
            leService.setMaxConnectedNumber(8);
            if (Build.VERSION.SDK_INT >= 18) {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                searchedEntranceMap.clear();
                BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Runs on the UI thread for every E4 reply and first remembers the password for mMac. A reply
     * longer than ten bytes counts as an opened lock and records one unlock of type 0 stamped with
     * the current time; shorter replies only close the progress dialog.
     */
    public void openLocksAfter(Bundle data) {
        updateLocalOpenLockPwd(mMac, openLockPwd);
        byte[] hexData = data.getByteArray("extra_head");
        if (hexData.length > 10) {
            LogUtil.i("openLock---->openLocksAfter--->updateGifWindow");
            updateGifWindow(false);
            dismissProgressDialog();
            date = new Date();
            dates = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", date);
            // 开门纪录
            if (mUnlockRecordVos != null) {
                // Pending records are cleared so only this record, plus any kept in storage, goes
                // into the sync.
                mUnlockRecordVos.clear();
            }
            mUnlockRecordVos.add(new UnlockRecordVo(getUserInfo(), 0, dates));
            syncLockInfo(mUnlockRecordVos);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public String getMac() {
        return mMac;
    }

    @Override
    public int getResult() {
        return ACCESS_CONTROL_RESULT;
    }

    @Override
    public int getBlueToothErrCode() {
        return blueToothErrCode;
    }

    @Override
    public int getBattery() {
        return power;
    }

    @Override
    public String getTempPassword() {
        return tempPassword;
    }

    @Override
    public String unlockRecords() {
        return unlockRecords;
    }

    @Override
    public String getUserName() {
        return reqUserInfo().getUserName();
    }

    @Override
    public String getSupplierType() {
        return "Self_Built";
    }

    @Override
    public String getGatewayAddress() {
        return null;
    }


    private EHomeLockVo eHomeLockVo;

    @Override
    public void openEHomeLockSuccess(String msg, EHomeLockVo vo) {
        blueToothListener.onSuccess(vo.getBluetoothMac());
        LogUtil.e("盒子:" + msg);
    }

    @Override
    public void openEHomeLockFailuer(String msg, EHomeLockVo vo) {
        LogUtil.e("盒子:" + msg);
        blueToothListener.onFailure(vo.getBluetoothMac());
    }

    @Override
    public EHomeLockVo getEhomeLockVo() {
        return eHomeLockVo;
    }

    @Override
    public void onSuccess(List<LocksDto> list) {
        if (EmptyUtils.isNotEmpty(locks)) {
            locks.clear();
        }
        if (list != null && list.size() > 0) {
            locks.addAll(list);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (EmptyUtils.isNotEmpty(locks)) {
            locks.clear();
        }
    }

    @Override
    public void updateBlueProgress(int updateTime, String id) {
    }

    @Override
    public void overTime(String mac) {

    }

    @Override
    public void onSyncSuccess(String msg) {
        if (Constant.isLogin) {
            presenter.getLocksByUser();
            mGetBasicInfoPresenter.reqSmartDevice();
            initBrakeStatus();
        }
    }

    @Override
    public void onSyncFail(String msg) {
        SharedPreferencesUtil.write("AXD", "openLockRecord", unlockRecords);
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

    public static final String VOICE_NAME = "cloudVoice.";
    // 语音路径
    public static final String VOICE_PATH = FileUtil.getCacheDir(Constant.VOICE_CACHE_PATH).getAbsolutePath() + "/";

    @Override
    public void onHighLightClick() {
        bieGuideManager.recycler();
        bieGuideManager.hide();
        if (Constant.bieGuideIv != null) {
            mMainBottomPopwidow.onClick(allSmartDevices.get(Constant.bieGuidePosition), null, null);
        } else {
            onAnimEndListener();
        }
    }

    @Override
    public void onAnimEndListener() {
        // 如果登入
        if (Constant.isLogin) {
            saveClickTimesPresenter.saveClickTimes();
            if (EmptyUtils.isNotEmpty(allSmartDevices)) {
                MobclickAgent.onEvent(getApplicationContext(), "click_axd");
                showAxdPopWindow();//展示安心点弹窗
            } else {
                showMsg("请添加智能设备或者车辆!");
            }
            // 如果没有登入
        } else {
            if (getResources().getString(R.string.tab3).equals(tag)) {
            }
            Intent intent = new Intent(MainUI.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onAnimStartListener() {
        // Clearing isVoiceOpen marks a manual open, so result handlers report to the listener
        // instead of the voice dialogs. On the tab3 page the sound waits 500 ms; the downloaded
        // button voice plays when a player exists, otherwise the default sound 0.
        isVoiceOpen = false;
        if (getResources().getString(R.string.tab3).equals(tag)) {
            rlPrompt.setVisibility(View.GONE);
            Constant.CAN_DRAW = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        startVoice();
                    } else {
                        mSoundPool.play(soundMap.get(0), 1, 1, 0, 0, 1);
                    }
                }
            }, 500);
        } else {
            if (player != null) {
                startVoice();
            } else {
                mSoundPool.play(soundMap.get(0), 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * 重新获取设备信息
     */
    public void reqSmartDevice() {
        mGetBasicInfoPresenter.reqSmartDevice();
    }

    @Override
    public void moreEngarPopWindowIsDiMiss() {
        isStopSearchEntrance = true;
        if (entranceHandler != null && entranceRunnable != null) {
            entranceHandler.removeCallbacks(entranceRunnable);
        }
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
    }

    public void getNewMyRooms() {
        // isRequest keeps a second call from issuing another request while one is pending; both
        // result callbacks reset it.
        if (!isRequest) {
            showProgressDialog("加载中...");
            mGetNewMyRoomsPresenter.getRooms();
        }
        isRequest = true;
    }

    @Override
    public String getStatus() {
        return null;
    }


    @Override
    public String getVer() {
        return "4.0";
    }

    @Override
    public void getNewMyRoomsSuccess(int maxTenementsCount, int refuseCount, int unverifiedAccessCard, boolean isNewRequestFirst, int verifiedAccessCardTotal, int passCount, List<NewRoomsDto> list) {
        hideProgress();
        isRequest = false;
        // A room under review leads to the review prompt; otherwise, when no room lists access
        // devices, a no-device dialog appears; if neither holds nothing is shown.
        if (isInReview(list)) {
            toHouse(this);
        } else if (!isHassmartAccessDtoList(list)) {
            MainUIDialog.noAccessDevice(this);
        }
    }

    @Override
    public void getNewMyRoomsFailure(String msg) {
        hideProgress();
        isRequest = false;
        // Only the "没有数据" message leads to the bind prompt; other failures only close the progress
        // dialog.
        if ("没有数据".equals(msg)) {
            toBind(this);
        }
    }

    private boolean isInReview(List<NewRoomsDto> list) {
        boolean isInReview = false;
        for (NewRoomsDto dto : list) {
            // Both alternatives require status 0 and together cover every user type, so any room
            // with status 0 counts; example: type -1 with status 0 and type 2 with status 0 are
            // both true, status 1 is false.
            if (dto.getUserType() == -1 && dto.getStatus() == 0
                    || dto.getUserType() != -1 && dto.getStatus() == 0) {
                isInReview = true;
                return isInReview;
            }
        }
        return isInReview;
    }

    private boolean isHassmartAccessDtoList(List<NewRoomsDto> list) {
        boolean isHasSmartAccessDto = false;
        for (NewRoomsDto dto : list) {
            if (dto.getSmartAccessDtoList() != null && dto.getSmartAccessDtoList().size() > 0) {
                isHasSmartAccessDto = true;
                return isHasSmartAccessDto;
            }
        }
        return isHasSmartAccessDto;
    }

    public void toBind(final MainUI context) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.builder(R.layout.view_alertdialog_main_no_title);
        alertDialog.setMsg("绑定房屋就可以使用一键开门禁功能，是否现在就去绑定？");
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
        alertDialog.setPositiveButton("去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device popup is closed before opening the bind screen, and the location flag
                // is cleared for that screen.
                dismissPopWindow();
                Intent intent = new Intent(context, BindRoomActivity.class);
                intent.putExtra("isNewBind", true);
                Constant.SharedPreferences.IS_LOCATION = false;
                context.startActivity(intent);
            }
        });
        alertDialog.show();
    }

    public static void toHouse(final MainUI context) {
        // Static so any caller holding a MainUI can show it; the positive button opens the house
        // and entrance guard screen.
        final BaseDialog baseDialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.view_alertdialog_main_no_title)
                .setText(R.id.txt_msg, "您的房屋正在审核中，是否现在就去了解审核进度？")
                .setText(R.id.btn_neg, "取消")
                .setText(R.id.btn_pos, "确定")
                .show();

        Button btn_pos = (Button) baseDialog.getView(R.id.btn_pos);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
                Intent intent = new Intent(context, HouseAndEntranceGuardActivity.class);
                context.startActivity(intent);
            }
        });

        baseDialog.setOnClickListener(R.id.btn_neg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

    }

    public void dismissPopWindow() {
        mMainBottomPopwidow.dismissPopWindow();
        mMainBottomPopwidow.dismiss();
    }

    private void animateLog() {
        // Pulses the layer between 1.2× and 1.4× around its center, 1800 ms each way, for
        // Integer.MAX_VALUE repeats; nothing starts while the button is hidden.
        if (mOneLight.getVisibility() == View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1.2f, 1.4f, 1.2f, 1.4f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setDuration(1800);
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.setRepeatMode(Animation.REVERSE);
            view_mainui_log_layer.startAnimation(anim);
        }
    }

    @Override
    public String getButtonType() {
        return "homeCloud";
    }

    public void setHasLoadStyle(boolean hasLoadStyle) {
        // Resetting this to false makes the next reqSmartDeviceSuccess reload the cloud button
        // style.
        this.hasLoadStyle = hasLoadStyle;
    }

    @Override
    public void loadCloudStyleSuccess(LoadCloudStyleDto dto) {
        // Marked loaded before anything else so a device refresh does not request the style again.
        // A voice URL is downloaded and arrives in downloadSuccess.
        hasLoadStyle = true;
        // 下载按钮语音
        if (!TextUtils.isEmpty(dto.getButtonVoiceUrl())) {
            mLoadCloudStylePresenter.downloadCloudVoice(dto.getButtonVoiceUrl());
        }
        // 加载图片
        if (dto.getActiveType() != 0) {
            String adImgUrl;
            // A URL containing "http" is used as is, and anything else is prefixed with
            // Constant.Gateway.FirlUrl.
            if (dto.getButtonImgUrl() != null && (dto.getButtonImgUrl().contains("http") || dto.getButtonImgUrl().contains("https"))) {
                adImgUrl = dto.getButtonImgUrl();
            } else {
                String s1 = Constant.Gateway.FirlUrl + dto.getButtonImgUrl();
                adImgUrl = Constant.Gateway.FirlUrl + dto.getButtonImgUrl();
            }
            // failureStyle() is evaluated twice as argument to supply the placeholder and error
            // images, setting the default button state meanwhile; a successful load then hides the
            // pulse and turns off the drawn line.
            ImageUtils.loadImage(this, adImgUrl, mOneLight, failureStyle(), failureStyle(), new OnLoadImageListener() {
                @Override
                public void onLoadFailure(Exception e) {
                    failureStyle();
                }

                @Override
                public void onLoadSuccess(Drawable drawable) {
                    closeBar();
                    mOneLight.setDrawLine(false);
                }
            });
        } else {
            failureStyle();
        }
    }

    @Override
    public void loadCloudStyleFailure(String msg) {
        hasLoadStyle = true;
        failureStyle();
    }

    /**
     * Sets the default look and returns the matching logo. Any device list counts as ready except
     * a single offline device without a mac; example: one online device gives the "after" logo and
     * pulse, while one offline device with an empty mac gives the "before" logo.
     */
    private int failureStyle() {
        mOneLight.setDrawLine(true);
        int imgId;
        if (EmptyUtils.isNotEmpty(allSmartDevices) && !(allSmartDevices.size() == 1 && !allSmartDevices.get(0).isOnline() && TextUtils.isEmpty(allSmartDevices.get(0).getBluetoothMac()))) {
            mOneLight.openBrakeSucess();
            startBar();
            imgId = R.drawable.img_mainui_logo_after;
        } else {
            mOneLight.closeBrakeSucess();
            closeBar();
            imgId = R.drawable.img_mainui_logo_befor;
        }
        return imgId;
    }

    @Override
    public void downloadSuccess(String absolutePath) {
        // A missing file leaves the player unset, so the button falls back to the default sound.
        if (new File(absolutePath).exists()) {
            initPlayer(absolutePath);
        }
    }

    private MediaPlayer player;
    private String mAbsolutePath;

    /**
     * Only the path is stored with a fresh player; startVoice sets the data source and prepares on
     * every play.
     */
    private void initPlayer(String absolutePath) {
        mAbsolutePath = absolutePath;
        player = new MediaPlayer();
    }

    public void closeVoice() {
        // Stop and release happen only while playing, and any exception is logged.
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startVoice() {
        boolean isPlaying = false;
        // isPlaying throws IllegalStateException on a player in an unusable state, which is
        // replaced; a playing one is stopped, released and replaced so the sound restarts from the
        // beginning. Callers check player for null first.
        try {
            isPlaying = player.isPlaying();
        } catch (IllegalStateException e) {
            player = null;
            player = new MediaPlayer();
        }
        if (isPlaying) {
            player.stop();
            player.release();
            player = null;
            player = new MediaPlayer();
        }
        try {
            // Synchronous prepare on the UI thread is acceptable here because the source is a
            // local file path; any error is only logged and the button stays silent.
            player.reset();
            player.setDataSource(this, Uri.parse(mAbsolutePath));
            player.prepare();
            player.seekTo(0);
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时标记视频全屏
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Constant.VIDEO_FULL = false;
        } else {
            Constant.VIDEO_FULL = true;
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    public void showOrHideTabHost(final int state) {
        // Posted through runOnUiThread so any thread may call it; state 1 shows the tab bar,
        // button and layer, state 0 hides them only on the "安心购" tab, and other values do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(state==1) {
                    fragmentTabHost.setVisibility(View.VISIBLE);
                    mOneLight.setVisibility(View.VISIBLE);
                    view_mainui_log_layer.setVisibility(View.VISIBLE);
                }else if(state == 0 && "安心购".equals(fragmentTabHost.getCurrentTabTag())){
                    fragmentTabHost.setVisibility(View.GONE);
                    mOneLight.setVisibility(View.GONE);
                    view_mainui_log_layer.setVisibility(View.GONE);
                    view_mainui_log_layer.clearAnimation();
                }
            }
        });
    }

    @SneakyThrows
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        bitmapMap.put(videoUrl,bitmap);
        return bitmap;
    }

    /**
     * 取出第一个视频广告
     */
    private List<AdvertisingDto> firstVideo(List<AdvertisingDto> advertisingDtos) {
        // Returns at most one element, the first ad with file type 2; a null list gives an empty
        // result.
        if (advertisingDtos == null) {
            advertisingDtos = new ArrayList<>();
        }
        List<AdvertisingDto> videos = new ArrayList<>();
        for (int i = 0; i < advertisingDtos.size(); i++) {
            if (advertisingDtos.get(i).getFileType() == 2) {
                videos.add(advertisingDtos.get(i));
                break;
            }
        }
        return videos;
    }

    /**
     * Long-press mode set in reqSmartDeviceSuccess and reset to 0 by reqSmartDeviceFailure.
     */
    private int status;
    List<AdvertisingDto> videoList;
    private int[] texts = {R.string.tab0, R.string.tab4, R.string.tab3};
    private int[] imgButton = {R.drawable.home_selector, R.drawable.my_selector, R.drawable.my_selector}; //图片样式集合
    private Class[] fragmentArray = {HomeFragment.class, MyCenterFragment.class, MyCenterFragment.class}; //Fragment分页集合

    /**
     * Presenters are built during field initialization, before onCreate, and receive this activity
     * as their view.
     */
    private GetBasicInfoPresenter mGetBasicInfoPresenter = new GetBasicInfoPresenterImpl(this);

    private LocksByUsePresenter presenter = new LocksByUsePresenterImpl(this, this);

    private AccessControlPresenter mAccessControlPresenter = new AccessControlPresenterImpl(this);

    private LoadCloudStylePresenter mLoadCloudStylePresenter = new LoadCloudStylePresenterImpl(this);

    private GetNewMyRoomsPresenter mGetNewMyRoomsPresenter = new GetNewMyRoomsPresenterImpl(this);

    private boolean isRequest = false;

    private Map<Integer, Integer> soundMap = new HashMap<>();

    private SoundPool mSoundPool;

    private ArrayList<LocksDto> locks = new ArrayList<>();

    // 计时器
    private Timer timer = new Timer();

    /**
     * Records waiting for sync, filled by DB replies and openLocksAfter and emptied by
     * syncLockInfo.
     */
    private List<UnlockRecordVo> mUnlockRecordVos = new ArrayList<>();

    private final int OPEN_LOCK_TIME_OUT = 4000;

    private SaveClickTimesPresenter saveClickTimesPresenter;

    private int power; // 电量

    // 门禁校验码
    private static final String ENTRANCE_CHECK_CODE = "<ENTRANCE_CHECK_CODE>";
    private String tempPassword;
    private List<LicensePlateDto> mLicensePlateDtos;
    /**
     * Bound service connection, created in initBlueService and unbound in onDestroy.
     */
    private ServiceConnection mConnection = null;
    public BleService leService;
    private boolean isBinder;
    private BleCallBack mBleCallBack = null;
    /**
     * Mac of the device currently being opened; callbacks compare against it to ignore events from
     * other connections.
     */
    private String mMac;
    private String tag = null;
    private String openLockPwd;
    private CountDownTimer hideDialogTimer;
    /**
     * Cleared by initGifWindow when a lock open starts and set when an entrance handshake ends, so
     * handlers 1005 and 1010 report a failure only while it is false.
     */
    private boolean isPlaying; // 判断当前是否正在适配
    private String unlockRecords;
    private Date date;
    private String dates;
    /**
     * Replaced by a new instance in showAxdPopWindow and in selectOpenDevice.
     */
    private MainBottomPopwidow mMainBottomPopwidow;

    private TextView dialogTitle;
    private TextView license;
    private TextView expireTime;
    /**
     * Brake countdown, cancelled in onPause and whenever a new authorization response arrives.
     */
    private CountDownTimer authorizationTimer;

    private Dialog matchFailureDialog;
    private TextView openLockSuccess;
    private TextView matchTitle;
    private Dialog matchSuccessDialog;
    private Dialog authorizationDialog;
    private Dialog voiceDialog;
    private boolean isOpenLockSuccess = false;
    private boolean isOpenSuccess = false;

    private boolean isVoiceOpen = false;
    /**
     * -1 during a voice door or lock open, 0 during a voice barrier command, 10 once
     * hideDialogTimer has entered its closing phase.
     */
    private int isAuthorization = -1;
    /**
     * Number of polling runs; runs are 100 ms apart, so a count of 15 is reached about 1.5 s after
     * the scan starts.
     */
    private int scanTimes;
    private CountDownTimer mDownTimer;

    private boolean isStopSearchEntrance;
    /**
     * Created during construction on the UI thread, so the polling runnable runs there as well.
     */
    private Handler entranceHandler = new Handler();
    /**
     * Scan polling loop. The first run is immediate and each later run is 100 ms apart, so run k
     * has scanTimes k. At run 3 a single found door is opened early; while more than one is
     * visible the list is refreshed, strongest first; at run 15 the scan stops and the result is
     * decided.
     */
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanTimes >= 15) {
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                LogUtil.e("ACCESS_CONTROL_RESULT：" + ACCESS_CONTROL_RESULT);
                // Nothing found with the popup open shows a hint hidden three seconds later, and
                // offers the online devices together with the unsearched guards.
                if (searchedEntranceMap.size() < 1 && mMainBottomPopwidow != null && mMainBottomPopwidow.isShowing()) {
                    mMainBottomPopwidow.setVisibility();
                    if (hideHintPop == null) {
                        hideHintPop = new CountDownTimer(3000, 3000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                mMainBottomPopwidow.setGone();
                            }
                        };
                    }
                    hideHintPop.start();
                    if (onlineDevices.size() > 0) {
                        List<AllBottomPopDtos> noSearch = new ArrayList<>();
                        List<AllBottomPopDtos> sortDtos = new ArrayList<>();
                        for (AllBottomPopDtos dto : allSmartDevices) {
                            if (dto.getStyle() == 2 && !dto.isOnline() && dto.getAuthencateAccessType() == 1) {
                                noSearch.add(dto);
                            }

                        }
                        sortDtos.addAll(onlineDevices);
                        if (mMainBottomPopwidow.getMoreEngarPopWindow() != null && mMainBottomPopwidow.getMoreEngarPopWindow().isShowing()) {
                            mMainBottomPopwidow.getMoreEngarPopWindow().setData(sortDtos, noSearch);
                        } else {
                            mMainBottomPopwidow.showMoreItemPopWindow(sortDtos, noSearch);
                        }
                    }
                }
                // When the last code is 10004 or the count is not exactly one, the scan is
                // reported as 10003 and the loop is stopped. With exactly one door it is opened;
                // this branch does not repost, so the loop ends here as well.
                if (ACCESS_CONTROL_RESULT == 10004 || searchedEntranceMap.size() != 1) {
                    LogUtil.e("搜索门禁超时耗时:" + (System.currentTimeMillis() - Constant.TIME));
                    if (isVoiceOpen) {
                        isSearchTimeout = true;
                        MainUI.this.onFailure();
                    }
                    Constant.TIME = System.currentTimeMillis();
                    ACCESS_CONTROL_RESULT = 10003;
                    mAccessControlPresenter.synchronizationAccessControlInfo();
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_fail");
                    entranceHandler.removeCallbacks(entranceRunnable);
                    scanTimes = 0;
                } else {
                    ArrayList<AllBottomPopDtos> a = new ArrayList<>(searchedEntranceMap.values());
                    toOpenDevice(a.get(0).getBluetoothMac());
                    mMainBottomPopwidow.updateBlueProgress(50, String.valueOf(a.get(0).getStyle()));
                }
            } else if (scanTimes == 3 && searchedEntranceMap.size() == 1) {
                mMainBottomPopwidow.setGone();
                ArrayList<AllBottomPopDtos> a = new ArrayList<>(searchedEntranceMap.values());
                if (onlineDevices.size() > 0) {
                    List<AllBottomPopDtos> noSearch = new ArrayList<>();
                    List<AllBottomPopDtos> sortDtos = new ArrayList<>();
                    for (AllBottomPopDtos dto : allSmartDevices) {
                        if (!dto.isOnline() && dto.getStyle() == 2
                                && dto.getAuthencateAccessType() == 1
                                && !isContainMac(a, dto.getBluetoothMac())) {
                            noSearch.add(dto);
                        }
                    }
                    sortDtos.addAll(a);
                    sortDtos.addAll(onlineDevices);
                    if (mMainBottomPopwidow.getMoreEngarPopWindow() != null && mMainBottomPopwidow.getMoreEngarPopWindow().isShowing()) {
                        mMainBottomPopwidow.getMoreEngarPopWindow().setData(sortDtos, noSearch);
                    } else {
                        mMainBottomPopwidow.showMoreItemPopWindow(sortDtos, noSearch);
                    }
                }
                toOpenDevice(a.get(0).getBluetoothMac());
                if (mMainBottomPopwidow != null) {
                    mMainBottomPopwidow.updateBlueProgress(50, String.valueOf(a.get(0).getStyle()));
                }
                if (entranceHandler != null && entranceRunnable != null) {
                    entranceHandler.removeCallbacks(entranceRunnable);
                }
                if (mLeScanCallback != null) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes = 0;
            } else {
                if (searchedEntranceMap.size() > 1 && !isStopSearchEntrance) {
                    mMainBottomPopwidow.setGone();
                    List<AllBottomPopDtos> as = new ArrayList<>(searchedEntranceMap.values());
                    List<AllBottomPopDtos> noSearch = new ArrayList<>();
                    List<AllBottomPopDtos> sortDtos = new ArrayList<>();
                    // Ascending rssi sort then reverse puts the strongest signal first; example:
                    // -80, -60, -70 becomes -60, -70, -80.
                    Collections.sort(as, new Comparator<AllBottomPopDtos>() {
                        @Override
                        public int compare(AllBottomPopDtos allBottomPopDtos, AllBottomPopDtos t1) {
                            return new Integer(allBottomPopDtos.getRssi()).compareTo(t1.getRssi());
                        }
                    });
                    Collections.reverse(as);
                    LogUtil.e("门禁的个数:" + as.size() + ":" + scanTimes);
                    for (AllBottomPopDtos dto : allSmartDevices) {
                        if (!dto.isOnline() && dto.getStyle() == 2 && dto.getAuthencateAccessType() == 1
                                && !isContainMac(as, dto.getBluetoothMac())) {
                            noSearch.add(dto);
                        }
                    }
                    sortDtos.addAll(as);
                    sortDtos.addAll(onlineDevices);
                    if (mMainBottomPopwidow.getMoreEngarPopWindow() != null && mMainBottomPopwidow.getMoreEngarPopWindow().isShowing()) {
                        mMainBottomPopwidow.getMoreEngarPopWindow().setData(sortDtos, noSearch);
                    } else {
                        mMainBottomPopwidow.showMoreItemPopWindow(sortDtos, noSearch);
                    }
                }
                // Only this branch reposts, so the loop stops once a branch above has run.
                entranceHandler.postDelayed(entranceRunnable, 100);
                scanTimes++;
                LogUtil.e("搜索的次数:" + scanTimes);
            }
        }
    };
    /**
     * Mac to dto for guards seen in the current scan; the scan callback fills it and
     * openEntranceGuard clears it before each scan.
     */
    private Map<String, AllBottomPopDtos> searchedEntranceMap = new HashMap<>();
    /**
     * Collects partial recognizer results; onBeginOfSpeech empties it and the text is matched once
     * the last part arrives.
     */
    private StringBuffer tempText = new StringBuffer();
    //语记语音识别对象
    private SpeechRecognizer mIat;
    //语记语音识别监听
    private InitListener mInitListener;
    /**
     * Created once and reused; each start hides the hint after three seconds.
     */
    private CountDownTimer hideHintPop;
    int ret = 0;
    /**
     * Picks the wording of a failed voice open: set on connect errors and scan timeouts, cleared
     * by selectOpenDevice.
     */
    private boolean isSearchTimeout = false;
    /**
     * Type of the matched voice phrase; for barriers 0 authorizes (command "1") and any other
     * value locks (command "3").
     */
    private Integer type;
    private AllBottomPopDtos voicePopDtos;//需要控制的那一个item
    /**
     * Handshake stage shared by the E4 and CF branches: sendMsg sets it to 0 and the first
     * accepted reply moves it to 1.
     */
    private int openLockType;
    /**
     * Retry counter for sendMsg, capped at 10 and reset when a send is settled.
     */
    private int maxSendTimes;

    //语记语音识别回调
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            if (hideDialogTimer != null) {
                hideDialogTimer.cancel();
            }
            // 显示录音对话框
            voiceDialog.show();
            tempText.setLength(0);
            mDownTimer.start();
        }

        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(false));
            hideProgress();
        }

        @Override
        public void onEndOfSpeech() {
            voiceDialog.dismiss();
            showProgressDialog("");
            mDownTimer.cancel();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());
            tempText.append(text);
            // Only the final part triggers matching, on the complete concatenated text.
            if (isLast) {
                showToast(tempText.toString());
                selectOpenDevice(tempText.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            my_voice_view.setVolume(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * UI-thread handler for events raised on BLE callback and timer threads; message codes are the
     * case labels below.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5: // 开锁指令返回
                    Bundle data = msg.getData();
                    openLocksAfter(data);
                    break;

                case 1005: // 连接出错或断开
                    // The progress dialog closes after a one-second delay; the failure update is
                    // skipped once an entrance handshake has set isPlaying.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 1000);

                    if (!isPlaying) {
                        LogUtil.e("openLock---->1005----->updateGifWindow");
                        updateGifWindow(true); // 开门时间到未适配时蓝牙断开
                    }
                    break;

                case 1007: // 门锁服务已发现
                    // mMac empty means the open lost its target, so the user is asked to tap
                    // again.
                    if (StringUtils.hasLength(mMac)) {
                        sendMsg(mMac, openLockPwd);
                    } else {
                        showToast("门锁获取信息失败，请再次点击！");
                    }
                    break;

                case 1009: // 门禁服务已发现
                    // "LOCK" holds the guard chosen in onServicesDiscovered; null means no style-2
                    // device with that mac was found.
                    AllBottomPopDtos l = (AllBottomPopDtos) msg.getData().getSerializable("LOCK");
                    if (l != null) {
                        LogUtil.e("开始发送开门指令禁耗时:" + (System.currentTimeMillis() - Constant.TIME));
                        Constant.TIME = System.currentTimeMillis();
                        sendMsg(l.getBluetoothMac(), l.getUnlockPassword());
                    } else {
                        showToast("门禁获取信息失败，请再次点击！");
                    }
                    break;

                case 1010: // 连接超时
                    // Besides the failure update, the current mac is disconnected, which also
                    // stops scanning and polling.
                    dismissProgressDialog();
                    if (!isPlaying) {
                        LogUtil.i("openLock---->1010----->updateGifWindow");
                        updateGifWindow(true); // 开门时间到未适配时蓝牙断开
                    }
                    LogUtil.e("disConnectBle ");
                    disConnectBle(mMac);
                    break;

                case 1019: // 无开锁权限
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 1000);
                    // The confirm button leads to lock management, where permissions can be
                    // arranged.
                    final Dialog dialog = AxdDialogUtils.getDialog(MainUI.this, R.layout.dialog_open_lock_no_user);
                    Button btnCancle = (Button) dialog.findViewById(R.id.open_lock_no_user_cancle);
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Button btnSure = (Button) dialog.findViewById(R.id.open_lock_no_user_sure);
                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MainUI.this, LockManagerListActivity.class));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;

                case 2001: // 物业费提醒倒计时
                    // Zero ends the countdown: the timer is cancelled, the door in msg.obj is
                    // opened and the dialog closed; any other value just updates the label.
                    if (hideAlert == 0 && timerProty != null) {
                        timerProty.cancel();
                        BluetoothDevice device = (BluetoothDevice) msg.obj;
                        toOpenDevice(device.getAddress());
                        if (filterDialog != null && filterDialog.isShowing()) {
                            filterDialog.dismiss();
                        }
                    } else {
                        tv_delete_time.setText(hideAlert + "s");
                    }
                    break;
                case 2002: // 物业费提醒过滤
                    filter(MainUI.this.device, propertyFeeInfoDto);
                    break;
            }
        }
    };

    /**
     * Read once while the activity object is constructed and sent in the lock open command; a user
     * change later in this activity's life is not reflected.
     */
    private String phone = getUserInfo();

    /**
     * Waits 280 ms, then sends the entrance check or the lock verify command and resets the
     * handshake stage. When isSend is already true the first send is skipped and the final branch
     * runs directly. A refused send is retried with delays of maxSendTimes × 10 + 25 ms, so 35, 45
     * and so on up to 125 ms, at most ten times.
     */
    private void sendMsg(String mac, final String passWord) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openLockType = 0;
                byte[] bytes;
                if (openType == 2 || openType == 3) {
                    LogUtil.e("开门禁指令:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntranceCheck(ENTRANCE_CHECK_CODE)) + "次数:" + maxSendTimes);
                    bytes = InstructionSet.buildOpenEntranceCheck(ENTRANCE_CHECK_CODE);
                } else {
                    bytes = InstructionSet.buildVerifyComm(passWord);
                    LogUtil.e("开门锁指令:" + PublicDataHandler.byteToString(InstructionSet.buildVerifyComm(passWord)) + "次数:" + maxSendTimes);
                }

                boolean sent = !isSend && leService.send(mac, bytes, true);
                if (!isSend && !sent && maxSendTimes < 10) {
                    maxSendTimes++;
                    // The retry branch also sends once more right away besides scheduling the next
                    // attempt.
                    handler.postDelayed(this, maxSendTimes * 10 + 25);
                    leService.send(mac, bytes, true);
                    LogUtil.e("重新发送开门禁指令成功耗时:" + (System.currentTimeMillis() - Constant.TIME) + ":次数:" + maxSendTimes);
                } else {
                    LogUtil.e("发送开门禁指令成功耗时:" + (System.currentTimeMillis() - Constant.TIME));
                    // The final branch writes once more if the last attempt was refused, then
                    // marks the command sent and resets the counter.
                    if (!sent) {
                        leService.send(mac, bytes, true);
                    }
                    Constant.TIME = System.currentTimeMillis();
                    maxSendTimes = 0;
                    isSend = true;
                }
            }
        }, 280);
    }

    /**
     * Lockout state loaded from the "LOCK_PWD" preferences under mac + "time" + user name and mac
     * + "count" + user name.
     */
    private Long timeRead;
    private Long count;
    private MyBaseDialog mMyBaseDialog;
    private View view;

    /**
     * When filter has consumed a reminder, the filtered list is one shorter than the full list,
     * and the stored reminder is added back; example: two reminders with one consumed gives 2 > 1,
     * so it returns.
     */
    public void onOpenFinal() {
        if (mPropertyFeeInfos != null && fPropertyFeeInfos != null
                && propertyFeeInfoDto != null) {
            if (mPropertyFeeInfos.size() > fPropertyFeeInfos.size()) {
                fPropertyFeeInfos.add(propertyFeeInfoDto);
            }
        }
    }

    private boolean isSend;

    /**
     * Three wrong passwords lock this door for this user for three minutes (180,000 ms). Example:
     * the first error raises the count to 1 with two tries left, the second raises it to 2 with
     * one left, and the third stores the time and shows the lock dialog while the count stays 2.
     */
    private void showPasswordDialog(final String mac) {
        String timeReadStr = SharedPreferencesUtil.read("LOCK_PWD", mac + "time" + reqUserInfo().getUserName(), String.class, "0");

        timeRead = Long.parseLong(timeReadStr);
        String countStr2 = SharedPreferencesUtil.read("LOCK_PWD", mac + "count" + reqUserInfo().getUserName(), String.class, "0");
        count = Long.parseLong(countStr2);
        // 判断是否还处于冻结时间
        if (count == 2 && new Date().getTime() - timeRead < 1000 * 60 * 3) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_locks_dailog, new LinearLayout(this));
            mMyBaseDialog = MyBaseDialog.getDialog(this, view);
            Button btn_ok = (Button) view.findViewById(R.id.btn_confirm);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMyBaseDialog.dismiss();
                }
            });
        } else {
            if (timeRead > 0) {
                // 冻结时间已过，重置计数
                SharedPreferencesUtil.write("LOCK_PWD", mac + "count" + reqUserInfo().getUserName(), "0");
                SharedPreferencesUtil.write("LOCK_PWD", mac + "time" + reqUserInfo().getUserName(), "0");
                timeRead = 0L;
            }
            view = LayoutInflater.from(this).inflate(R.layout.layout_input_adminpwd_dailog, new LinearLayout(this));
            mMyBaseDialog = MyBaseDialog.getDialog(this, view);
            final TextView userTitle_id = (TextView) view.findViewById(R.id.usetitle_id);
            final TextView tv_error_time = (TextView) view.findViewById(R.id.tv_error_time);// 剩余次数
            final EditText et_admin_pwd = (EditText) view.findViewById(R.id.et_admin_pwd);
            final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            userTitle_id.setText("请输入开锁密码");
            et_admin_pwd.setHint("请输入开锁密码");
            final Button btn_ok = (Button) view.findViewById(R.id.btn_confirm);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.closeKeybord(et_admin_pwd, MainUI.this);
                    mMyBaseDialog.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String admin_pwd = et_admin_pwd.getText().toString();
                    if (!EmptyUtils.isNotEmpty(admin_pwd)) {
                        showToast("请输入开锁密码");
                    } else {
                        // The entry must equal openLockPwd, the password set by goOpenLocks; a
                        // match remembers it locally so the next open skips this dialog.
                        if (StringUtils.hasLength(openLockPwd) && StringUtils.hasLength(admin_pwd) && admin_pwd.equals(openLockPwd)) {
                            Utils.closeKeybord(et_admin_pwd, MainUI.this);
                            mMyBaseDialog.dismiss();
                            updateLocalOpenLockPwd(mMac, openLockPwd);
                            openLocking(mMac);
                        } else {
                            // The count is reread from storage rather than taken from the field,
                            // so the stored value decides the next step.
                            count = Long.parseLong(SharedPreferencesUtil.read("LOCK_PWD", mac + "count" + reqUserInfo().getUserName(), String.class, "0"));
                            if (count < 2) {
                                count = count + 1;
                                tv_error_time.setVisibility(View.VISIBLE);
                                tv_error_time.setText("您还可以输入" + (3 - count) + "次");
                                userTitle_id.setText("密码错误，请重新输入");
                                SharedPreferencesUtil.write("LOCK_PWD", mac + "count" + reqUserInfo().getUserName(), String.valueOf(count));

                                //输入错误第三次时,会把当前时间保存,下次点击输入按钮判断时间是否差三分钟
                            } else {
                                // The lock time is written only if none was loaded when the dialog
                                // opened, so repeated failures do not extend the lockout.
                                if (timeRead <= 0) {
                                    long time = new Date().getTime();
                                    SharedPreferencesUtil.write("LOCK_PWD", mac + "time" + reqUserInfo().getUserName(), String.valueOf(time));
                                }
                                mMyBaseDialog.dismiss();
                                view = LayoutInflater.from(MainUI.this).inflate(R.layout.layout_locks_dailog, new LinearLayout(MainUI.this));
                                final MyBaseDialog baseDialog = MyBaseDialog.getDialog(MainUI.this, view);
                                Button btn_ok = (Button) view.findViewById(R.id.btn_confirm);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        baseDialog.dismiss();
                                    }
                                });
                                baseDialog.show();
                            }
                        }
                    }
                }
            });
        }
        // Shows whichever dialog was built above, the lock notice or the password input.
        mMyBaseDialog.show();
    }

    /**
     * With isRefresh true, reqSmartDeviceSuccess leaves the button state alone before the cloud
     * style loads; setRefresh returns this for chaining.
     */
    private boolean isRefresh = false;
    private boolean hasLoadStyle = false;

    public MainUI setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
        return this;
    }

    /**
     * mPropertyFeeInfos holds every reminder from the last refresh, and fPropertyFeeInfos those
     * still to be shown; filter removes from the second and onOpenFinal compares their sizes.
     */
    List<PropertyFeeInfoDto> fPropertyFeeInfos = new ArrayList<>();
    List<PropertyFeeInfoDto> mPropertyFeeInfos = new ArrayList<>();

    /**
     * Assigned the presenter's list itself in reqSmartDeviceSuccess, not a copy.
     */
    private List<AllBottomPopDtos> allSmartDevices = new ArrayList<>();
    private SmartDeviceDto mSmartDeviceDto;

    /**
     * Devices that are online or have access type 0, which the popup can open without scanning.
     */
    private List<AllBottomPopDtos> onlineDevices = new ArrayList<>();

    /**
     * Offline style-2 devices with access type 1, a mac and an unlock password, keyed by mac; the
     * scan callback tracks only these.
     */
    private Map<String, AllBottomPopDtos> entranceMac = new ArrayMap<>();

    @Override
    public void reqSmartDeviceSuccess(List<AllBottomPopDtos> allSmartDevices, SmartDeviceDto deviceDto, List<PropertyFeeInfoDto> propertyFeeInfos) {
        // The first video ad's thumbnail is fetched on a worker thread into bitmapMap, and only
        // while online.
        if (deviceDto != null && deviceDto.getAdvertising() != null) {
            videoList = firstVideo(deviceDto.getAdvertising());
            if (videoList.size() > 0 && videoList.get(0).getFileType() == 2 && !TextUtils.isEmpty(videoList.get(0).getAdImgUrl())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetUtil.isNetOnline()) {
                            getNetVideoBitmap(videoList.get(0).getAdImgUrl());
                        }
                    }
                }).start();
            }
        }
        // The cloud style is requested once; until it arrives the button is set from the device
        // list, unless a refresh asked to leave it.
        if (!hasLoadStyle) {
            if (!isRefresh) {
                if (EmptyUtils.isNotEmpty(allSmartDevices) && !(allSmartDevices.size() == 1 && !allSmartDevices.get(0).isOnline() && TextUtils.isEmpty(allSmartDevices.get(0).getBluetoothMac()))) {
                    mOneLight.openBrakeSucess();
                    startBar();
                } else {
                    mOneLight.closeBrakeSucess();
                    closeBar();
                }
            }
            mLoadCloudStylePresenter.loadCloudStyle();
        }
        fPropertyFeeInfos.clear();
        mPropertyFeeInfos.clear();
        this.allSmartDevices = allSmartDevices;
        mSmartDeviceDto = deviceDto;
        if (entranceMac.size() > 0) {
            entranceMac.clear();
        }
        if (onlineDevices.size() > 0) {
            onlineDevices.clear();
        }
        // Each device is sorted into entranceMac, onlineDevices, or neither; a device missing its
        // unlock password stays out of entranceMac even when it fits otherwise.
        for (AllBottomPopDtos d : allSmartDevices) {
            if (!d.isOnline() && d.getAuthencateAccessType() == 1
                    && d.getStyle() == 2 && EmptyUtils.isNotEmpty(d.getBluetoothMac())) {
                if (EmptyUtils.isNotEmpty(d.getUnlockPassword())) {
                    entranceMac.put(d.getBluetoothMac(), d);
                }
            }
            if (d.isOnline() || d.getAuthencateAccessType() == 0) {
                onlineDevices.add(d);
            }
            LogUtil.e(d.getBluetoothMac());
        }
        initBrakeStatus();
        // Example: [A online, B offline style 2 with a mac] has two devices and one online, so
        // status is 1; all devices online gives 0, as does a single style-2 device with no mac.
        // Any device with voice phrases then raises status to 2.
        if (allSmartDevices.size() > 0 && allSmartDevices.size() != onlineDevices.size()) {
            if (allSmartDevices.size() == 1 && allSmartDevices.get(0).getStyle() == 2 && TextUtils.isEmpty(allSmartDevices.get(0).getBluetoothMac())) {
                status = 0;
            } else {
                status = 1;
            }
        } else {
            status = 0;
        }
        for (int i = 0; i < allSmartDevices.size(); i++) {
            if (EmptyUtils.isNotEmpty(allSmartDevices.get(i).getSmartVoiceRecord())) {
                status = 2;
                break;
            }
        }
        // Both reminder lists get the same items, so their sizes start equal until filter consumes
        // one.
        if (EmptyUtils.isNotEmpty(propertyFeeInfos)) {
            for (int i = 0; i < propertyFeeInfos.size(); i++) {
                mPropertyFeeInfos.add(propertyFeeInfos.get(i));
            }
            for (int i = 0; i < propertyFeeInfos.size(); i++) {
                fPropertyFeeInfos.add(propertyFeeInfos.get(i));
            }
        }
    }

    @Override
    public void reqSmartDeviceFailure(String msg) {
        // A failed refresh shows the button as unavailable and sets long-press mode to the
        // purchase offer.
        mOneLight.closeBrakeSucess();
        closeBar();
        status = 0;
    }

    private boolean isCanOpen = false;
    private String voiceRecord, voiceRecordTwo;

    /**
     * Matches the recognized text exactly against the one or two phrases of each device; devices
     * with other phrase counts are skipped and the first match wins. Punctuation is turned off in
     * initVoice, so plain text can equal a stored phrase. If nothing matches, voicePopDtos is left
     * at the last device examined and only the failure dialog follows.
     */
    public void selectOpenDevice(final String voiceText) {
        isSearchTimeout = false;
        mMainBottomPopwidow = new MainBottomPopwidow(this, allSmartDevices, myFragment, tag, mSmartDeviceDto, this);
        isCanOpen = false;
        for (int i = 0; i < allSmartDevices.size(); i++) {
            voicePopDtos = allSmartDevices.get(i);
            if (EmptyUtils.isNotEmpty(voicePopDtos.getSmartVoiceRecord())) {
                if (voicePopDtos.getSmartVoiceRecord().size() == 1) {
                    if (voiceText.equals(voicePopDtos.getSmartVoiceRecord().get(0).getText())) {
                        type = voicePopDtos.getSmartVoiceRecord().get(0).getType();
                        isCanOpen = true;
                        break;
                    }
                } else if (voicePopDtos.getSmartVoiceRecord().size() == 2) {
                    voiceRecord = voicePopDtos.getSmartVoiceRecord().get(0).getText();
                    voiceRecordTwo = voicePopDtos.getSmartVoiceRecord().get(1).getText();
                    if (voiceText.equals(voiceRecord)) {
                        type = voicePopDtos.getSmartVoiceRecord().get(0).getType();
                        isCanOpen = true;
                        break;
                    } else if (voiceText.equals(voiceRecordTwo)) {
                        type = voicePopDtos.getSmartVoiceRecord().get(1).getType();
                        isCanOpen = true;
                        break;
                    }
                }
            }
        }
        String deviceType = voicePopDtos.getDeviceType();
        OpenBrakeVo openBrakeVo = null;
        if (isCanOpen) {
            matchSuccessDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_match_success);
            openLockSuccess = (TextView) matchSuccessDialog.findViewById(R.id.tv_success);
            matchTitle = (TextView) matchSuccessDialog.findViewById(R.id.tv_ref);
            openLockSuccess.setVisibility(View.GONE);
            matchTitle.setText("匹配成功");
            matchSuccessDialog.show();
            hideDialogTimer.start();
            // -1 starts a door or lock voice flow, and barrier commands switch to 0 below so
            // hideDialogTimer's first phase keeps showing progress until the authorization reply.
            isAuthorization = -1;
            if ("USER_CAR".equals(deviceType) || "DEVOLUTE_CAR".equals(deviceType)) {
                isAuthorization = 0;
                authorizationDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_aitalk_authorization);
                dialogTitle = (TextView) authorizationDialog.findViewById(R.id.tv_ref);
                license = (TextView) authorizationDialog.findViewById(R.id.tv_license);
                expireTime = (TextView) authorizationDialog.findViewById(R.id.tv_time);
                Button btn_left = (Button) authorizationDialog.findViewById(R.id.btn_left);
                // The title follows the phrase type: 0 shows the authorization and expiry time, 1
                // the cancellation without expiry.
                if (type == 0) {
                    dialogTitle.setText("授权成功");
                    expireTime.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    dialogTitle.setText("取消授权");
                    expireTime.setVisibility(View.GONE);
                }
                license.setText(voicePopDtos.getLicensePlateNumber());
                btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authorizationDialog.dismiss();
                    }
                });
            }
            isVoiceOpen = true;
            // Routing results to this activity sends them into the voice dialogs instead of the
            // popup.
            setListener(this);
            //语记匹配成功
            switch (deviceType) {
                case "USER_CAR":
                    if (type != null) {
                        // Type 0 authorizes with command "1" and any other type locks with "3";
                        // both barrier device types build the same request.
                        if (type == 0) {
                            openBrakeVo = new OpenBrakeVo(voicePopDtos.getLicensePlateNumber(), "1", "0");
                        } else {
                            openBrakeVo = new OpenBrakeVo(voicePopDtos.getLicensePlateNumber(), "3", "0");
                        }
                    }
                    startAxd(openBrakeVo, voicePopDtos);
                    break;
                case "DEVOLUTE_CAR":
                    if (type != null) {
                        if (type == 0) {
                            openBrakeVo = new OpenBrakeVo(voicePopDtos.getLicensePlateNumber(), "1", "0");
                        } else {
                            openBrakeVo = new OpenBrakeVo(voicePopDtos.getLicensePlateNumber(), "3", "0");
                        }
                    }
                    startAxd(openBrakeVo, voicePopDtos);
                    break;
                case "ACCESS_USER":
                    showProgressDialog("");
                    // Entrance phrases open by scanning (openType 2) with the device's unlock
                    // password.
                    goOpenLocks(voicePopDtos.getBluetoothMac(), voicePopDtos.getUnlockPassword(), 2, voicePopDtos.getSupplierType(), null);
                    openLockSuccess.setText("正在开启门禁...");
                    openLockSuccess.setVisibility(View.VISIBLE);
                    break;
                case "ACCESS_AUTHORIZATION":
                    showProgressDialog("");
                    goOpenLocks(voicePopDtos.getBluetoothMac(), voicePopDtos.getUnlockPassword(), 2, voicePopDtos.getSupplierType(), null);
                    openLockSuccess.setText("正在开启门禁...");
                    openLockSuccess.setVisibility(View.VISIBLE);
                    break;
                case "SMART_LOCK":
                    showProgressDialog("");
                    // Lock phrases pass the communicate code as both the vo secret and the
                    // password, with openType 0, so goOpenLocks chooses the server path for
                    // supplier type 1 and the local-password or dialog path otherwise.
                    EHomeLockVo vo = new EHomeLockVo();
                    vo.setGatewayAddress(voicePopDtos.getGatewayAddress());
                    vo.setSecret(voicePopDtos.getCommunicateCode());
                    vo.setBluetoothMac(voicePopDtos.getBluetoothMac());
                    vo.setOperInstr("1");
                    vo.setOpenType("1");
                    goOpenLocks(voicePopDtos.getBluetoothMac(), voicePopDtos.getCommunicateCode(), 0, voicePopDtos.getSupplierType(), vo);
                    openLockSuccess.setText("正在开启门锁...");
                    openLockSuccess.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Closes the progress dialog shown by onEndOfSpeech; the flows above show their own
            // progress again where they need it.
            dismissProgressDialog();
        } else {
            matchFailureDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_match_failure);
            matchFailureDialog.show();
            hideDialogTimer.start();
        }
    }

    @Override
    public void onSuccess(String mac) {
        isOpenSuccess = true;
        if (matchSuccessDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    matchSuccessDialog.show();
                    matchTitle.setText("开启门禁");
                    openLockSuccess.setText("打开成功");
                    matchSuccessDialog.setCanceledOnTouchOutside(true);
                    openLockSuccess.setVisibility(View.VISIBLE);
                    hideDialogTimer.onFinish();
                }
            });
        }
    }

    public void onFailure() {
        // Voice-flow failure: same dialog with the failure title and no status text, then the
        // closing phase.
        isOpenSuccess = false;
        if (matchSuccessDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    matchSuccessDialog.show();
                    matchTitle.setText("门禁开启失败");
                    matchSuccessDialog.setCanceledOnTouchOutside(true);
                    openLockSuccess.setText("");
                    openLockSuccess.setVisibility(View.GONE);
                    hideDialogTimer.onFinish();
                }
            });
        }
    }

    private void showDialog() {
        // Confirmation shown after a successful third-party login; the button only closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_success, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Enables notifications for one characteristic on the device's GATT; false when the service is
     * not bound, otherwise the service's result.
     */
    private boolean enableNotification(String address, UUID serUuid, UUID charUuid) {
        boolean result = false;
        if (leService != null) {
            BluetoothGatt gatt = leService.getBluetoothGatt(address);
            BluetoothGattCharacteristic c = GattUtil.getGattCharacteristic(gatt, serUuid, charUuid);
            result = leService.setCharacteristicNotification(gatt, c, true);
        }
        return result;
    }

    /**
     * Auto-connect is switched off in all four connection states, and connecting or connected
     * links are disconnected first. Afterwards disconnectAll drops every connection, not only this
     * mac, before its GATT is closed. Polling and scanning stop even when the mac is empty.
     */
    private void disConnectBle(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            switch (leService.getConnectionState(mac)) {
                case BluetoothGatt.STATE_DISCONNECTED:
                    leService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTED :" + mac);
                    break;
                case BluetoothGatt.STATE_CONNECTING:
                    leService.disconnect(mac);
                    leService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTING :" + mac);
                    break;
                case BluetoothGatt.STATE_CONNECTED:
                    leService.disconnect(mac);
                    leService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTED :" + mac);
                    break;
                case BluetoothGatt.STATE_DISCONNECTING:
                    leService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTING :" + mac);
                    break;
            }
            leService.disconnectAll();
            leService.closeBluetoothGatt(mac);
        }
        if (entranceHandler != null && entranceRunnable != null) {
            entranceHandler.removeCallbacks(entranceRunnable);
        }
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Failure hides the match dialog only while no status text is visible; success marks the lock
     * opened and, for voice, shows it and starts the closing phase. Manual opens report to the
     * listener instead; either way the device is disconnected and the command marked sent.
     */
    private void updateGifWindow(boolean isOpenDoorFailure) {
        LogUtil.i("openLock---->updateGifWindow---->isOpenDoorFailure=" + isOpenDoorFailure);
        if (matchSuccessDialog != null) {
            if (isOpenDoorFailure) {
                if (openLockSuccess.getVisibility() != View.VISIBLE) {
                    matchSuccessDialog.hide();
                    isOpenLockSuccess = false;
                }
            } else {
                isOpenLockSuccess = true;
                if (isVoiceOpen) {
                    matchSuccessDialog.show();
                    matchTitle.setText("开启门锁");
                    openLockSuccess.setText("打开成功");
                    matchSuccessDialog.setCanceledOnTouchOutside(true);
                    openLockSuccess.setVisibility(View.VISIBLE);
                    hideDialogTimer.onFinish();
                }
            }
        }
        if (!isVoiceOpen && blueToothListener != null) {
            if (isOpenDoorFailure) {
                blueToothListener.onFailure(mMac);
            } else {
                blueToothListener.onSuccess(mMac);
            }
        }
        LogUtil.e("disConnectBle ");
        disConnectBle(mMac);
        isSend = true;
    }

    /**
     * Clearing isPlaying means a later disconnect is reported as a failure; lock modes also report
     * full progress to the listener for this mac.
     */
    private void initGifWindow() {
        isPlaying = false;
        if (openType != 2 && openType != 3) {
            if (blueToothListener != null) {
                blueToothListener.updateBlueProgress(100, mMac);
            }
        }
    }
}
