/*
 * Shows the brake state for the BrakeStatus passed under "CAROBJECT" and turns handrail gestures
 * into open and close requests through OpenBrakePresenter. Server results come back through
 * Success and Fail with numeric codes. Success persists the status through AxdApplication.DB, and
 * openBrake starts the Bluetooth search service if it is not already running. closeBrake
 * broadcasts STOP_SEARCH and resets the countdown. The flags isOpen, isRockoning,
 * isRecoverStatues, netWorkOpenSuccess and isViaBlueToothOpenBrake are shared by these callbacks
 * and by the broadcast receiver, so the order in which each method sets them matters. A countdown
 * restored from the saved open time or Bluetooth open time closes the brake on the server when it
 * runs out.
 */
package com.pellevex.anjia.home.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.presenter.brake.OpenBrakePresenter;
import com.pellevex.anjia.home.presenter.brake.OpenBrakePresenterImpl;
import com.pellevex.anjia.home.view.OpenBrakeView;
import com.pellevex.anjia.listeners.CustomOnClickListener;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.Anticlockwise;
import com.pellevex.anjia.widget.rotview.RotHandRail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_brake)
public class BrakeFragment extends BaseFragment implements OpenBrakeView, CustomOnClickListener {
    //自定义控件
    @ViewInject(R.id.img_brake_handrail)
    private RotHandRail imgHandrail;

    @ViewInject(R.id.tv_brake_license)
    private TextView tvLicense;

    @ViewInject(R.id.cn_brake_time)
    private Anticlockwise cnTimer;

    @ViewInject(R.id.rl_brake_exit)
    private RelativeLayout rlExit;

    /**
     * Read from the fragment arguments, mutated in place by the open and close paths, and saved
     * with saveOrUpdate. initView dereferences it directly, so the argument must be present.
     */
    private BrakeStatus mBrakeStatus;
    private boolean isOpen;//是否处于开闸状态
    private boolean isRockoning;//是否处于闭锁倒计时状态
    //声音播放
    private SoundPool mSoundPool;
    private boolean isViaBlueToothOpenBrake;//记录手机是否执行自动开闸
    private ReciveOpenBreakMessage mReciveOpenBreakMessage;
    private boolean isRecoverStatues;//当前是否处于恢复界面状态
    /**
     * Set true only after a server open succeeds, and cleared inside openBrake. Code 10002 uses it
     * to decide whether closing is still allowed.
     */
    private boolean netWorkOpenSuccess;//当前服务器返回开闸指令
    private OpenBrakePresenter mOpenBrakePresenter;
    /**
     * Key 0 holds the button sound id and key 1 the open-success sound id, both returned by
     * SoundPool.load.
     */
    private Map<Integer,Integer> soundMap=new HashMap<>();
    public static final int OPEN_BRAKE_SUCCESS = 20001;
    public static final int CLOSE_BRAKE_SUCCESS = 20002;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before initView and initBrakeStatues, because both use mBrakeStatus. The
        // receiver is registered before the state is restored.
        mBrakeStatus = (BrakeStatus) getArguments().getSerializable("CAROBJECT");
        mOpenBrakePresenter = new OpenBrakePresenterImpl(this);
        initView();
        registerBroadCast();
        initBrakeStatues();

    }

    /**
     * 控件初始化
     */
    private void initView() {
        //初始化音频池
        if (mSoundPool != null) {
            // Releasing any earlier pool keeps its native resources from lingering if initView
            // runs again.
            mSoundPool.release();
        }
        // Allows at most two sounds to play at the same time, on the music stream.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundMap.put(0,mSoundPool.load(getContext(), R.raw.button,1));
        soundMap.put(1,mSoundPool.load(getContext(), R.raw.brake_open_ok,1));
        if (StringUtils.hasLength(mBrakeStatus.getLicense_plate_number())){//设置车牌号
            tvLicense.setText(mBrakeStatus.getLicense_plate_number());
        }
        // Vertical gradient from y=0 to y=180, clamped to the end colours outside that range,
        // painted onto the countdown text.
        Shader shader = new LinearGradient(0, 0, 0, 180,
                Color.parseColor("#FD9D3F"),
                Color.parseColor("#F9615E"),
                Shader.TileMode.CLAMP);
        cnTimer.getPaint().setShader(shader);
        cnTimer.initTime();//设定初始时间
        cnTimer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                // The timeout only triggers a server close if the status still records the brake
                // as open.
                if (mBrakeStatus.isOpen()){
                    mOpenBrakePresenter.CloseBrake();//服务器关闸
                }
            }
        });
        imgHandrail.setCustomOnClickListener(this);

        rlExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is paused in onPause and resumed in onResume only while a lock countdown
        // is active.
        if (isRockoning){//如果当前是闭锁
            cnTimer.onReStart();//恢复
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRockoning){//如果当前是闭锁
            cnTimer.onStop();//暂停
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() can be null once the fragment is detached, and unregistering through it
        // would then fail.
        if (mReciveOpenBreakMessage != null && getActivity() != null)
            getActivity().unregisterReceiver(mReciveOpenBreakMessage);
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    @Override
    public String getLicense() {
        return mBrakeStatus.getLicense_plate_number();
    }

    @Override
    public String getUserName() {
        // Returns an empty string when no userId is stored under "AXD".
        return SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    }

    @Override
    public void Success(int code, final OpenBrakeDto openBrakeDto) {
        switch (code){
            case OPEN_BRAKE_SUCCESS:
                // new Handler() binds to the calling thread's Looper, so the state change and DB
                // write run as a posted task rather than inline.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (openBrakeDto != null){
                                mBrakeStatus.setOpen(true);
                                mBrakeStatus.setOpenTime(new Date());
                                // A timeout of 0 becomes 10, which initBrakeStatues turns into
                                // 10*60 = 600 seconds of countdown.
                                mBrakeStatus.setTimeoutPeroid(openBrakeDto.getTimeoutPeroid() == 0 ? 10 : openBrakeDto.getTimeoutPeroid());
                                AxdApplication.DB.saveOrUpdate(mBrakeStatus);
                                // The open time and timeout are set first, so initBrakeStatues
                                // inside openBrake computes almost the full 600 seconds and
                                // restarts the timer.
                                openBrake();
                                // Must come after openBrake, because openBrake clears this flag.
                                netWorkOpenSuccess = true;//服务器已经返回开闸成功
                                mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                            }else {
                                showToast("数据异常，请再次尝试！");
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case CLOSE_BRAKE_SUCCESS:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Clears the open flag, open time and timeout and saves them, so a
                            // later initBrakeStatues finds nothing to restore.
                            mBrakeStatus.setOpen(false);
                            mBrakeStatus.setOpenTime(null);
                            mBrakeStatus.setTimeoutPeroid(0);
                            AxdApplication.DB.saveOrUpdate(mBrakeStatus);
                            showToast("车闸已锁闭!");
                            closeBrake();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void Fail(String msg, int code) {
        // Codes 10001 and 50007 open locally with a 600-second countdown. 10002 closes only when
        // the brake is not open on the server. 10006 shows the message as-is, and any other code
        // adds a contact-support suffix.
        switch (code){
            case 10001://蓝牙开闸
                openBrake();//执行开闸操作
                cnTimer.reStart(10*60);//开启倒计时
                // Unlike 50007, the 10001 path shows a toast only when msg is non-empty.
                if (StringUtils.hasLength(msg)){
                    showToast(msg);
                }
                break;
            case 10002://闭锁
                if (!netWorkOpenSuccess && !mBrakeStatus.isOpen()){
                    closeBrake();
                }
                break;
            case 10006:
                showToast(msg);
                break;
            case 50007:
                openBrake();//执行开闸操作
                cnTimer.reStart(10*60);
                showToast(msg);
                break;
            default:
                showToast(msg + "，请联系客服咨询解决办法！");
                break;
        }
    }

    /**
     * 手杆被按
     */
    @Override
    public void onOpenListener() {
        // While a restored or just-opened state is shown, isRecoverStatues is true and a handrail
        // pull sends no new open request.
        if (!isRecoverStatues) {//当前状态并不处于恢复状态
            mSoundPool.play(soundMap.get(0), 1, 1, 0, 0, 1);
            mOpenBrakePresenter.OpenBrake();//进行开闸操作（网络访问）
        }
    }
    /**
     * 手杆被锁
     */
    @Override
    public void onCloseListener() {
        // A server close is requested only when the saved status is open. A Bluetooth-only opening
        // is closed locally at once.
        if (mBrakeStatus.isOpen()){
            mOpenBrakePresenter.CloseBrake();//服务器关闸
        }
        if (isViaBlueToothOpenBrake){//是否是蓝牙开闸的
            closeBrake();
        }
    }
    /**
     * 开闸操作
     */
    private void openBrake() {
        isRockoning = true;
        isOpen = true;
        netWorkOpenSuccess = false;//重置网络开闸成功标志
        // isOpen is already true here, so initBrakeStatues moves the handrail open and sets
        // isRecoverStatues. That blocks further open requests until closeBrake clears it.
        initBrakeStatues();
        // The service is started only if it is not already running, and only on API 19 or higher.
        if (!AxdApplication.isServiceRunning("Service_SearchBrake")) {//如果扫描服务未在运行，则重新启动
            //判断系统版本是否不低于4.4
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    //启动服务
                    Intent intent = new Intent(getActivity(), Service_SearchBrake.class);
                    intent.putExtra("CAROBJECT_1", mBrakeStatus);
                    getActivity().startService(intent);
                    isViaBlueToothOpenBrake = true;//当前开闸状态为蓝牙开闸
                    // initBrakeStatues measures the remaining part of the 600-second Bluetooth
                    // window from this time.
                    mBrakeStatus.setBluetoothOpenTime(new Date());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    imgHandrail.closeBrake();
                }
            } else {
                showToast("您的系统版本过低,无法使用蓝牙开闸!");
            }
        }
    }

    /**
     * 关闸操作
     */
    private void closeBrake() {
        imgHandrail.closeBrake();
        Intent intent = new Intent();
        // Tells the search service to stop scanning, sent through the application context, so it
        // works even without an activity.
        intent.setAction("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH");
        AxdApplication.getInstance().sendBroadcast(intent);
        isRockoning = false;
        isRecoverStatues = false;//取消恢复界面状态的标志
        isOpen = false;
        mBrakeStatus.setBluetoothOpenTime(null);
        if (!isRecoverStatues || isOpen) {
            //倒计时初始化
            cnTimer.initTime();
            cnTimer.stop();
        }
    }

    /**
     * 恢复界面状态
     */
    private void initBrakeStatues() {
        // Bluetooth branch: a brake opened 150 seconds ago gets reStart(600 - 150 = 450). It
        // applies only when the server status is not open.
        if (isOpen) {
            imgHandrail.openBrake();
            isRecoverStatues = true;//是否处于恢复状态
            if (!mBrakeStatus.isOpen() && mBrakeStatus.getBluetoothOpenTime() != null) {
                cnTimer.reStart(10 * 60 - (int) ((new Date().getTime() - mBrakeStatus.getBluetoothOpenTime().getTime()) / 1000));
            }
        }
        if (mBrakeStatus != null && mBrakeStatus.getOpenTime() != null) {
            // Remaining seconds of the server window. For example, a timeout of 10 opened 240
            // seconds ago gives 600 - 240 = 360.
            int time = mBrakeStatus.getTimeoutPeroid() * 60 - (int) ((new Date().getTime() - mBrakeStatus.getOpenTime().getTime()) / 1000);
            if (mBrakeStatus.isOpen() && time > 0) {
                // The handrail opens 650 ms later, while the countdown restarts immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgHandrail.openBrake();
                    }
                }, 650);
                cnTimer.reStart(time);//传入剩余的关闸时间
                isRecoverStatues = true;
                isRockoning = true;
            } else {
                // The window has expired or the status is not open, so the saved open state is
                // cleared and written back.
                isRockoning = false;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mBrakeStatus.setOpen(false);
                            mBrakeStatus.setOpenTime(null);
                            mBrakeStatus.setTimeoutPeroid(0);
                            AxdApplication.DB.saveOrUpdate(mBrakeStatus);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void registerBroadCast() {
        mReciveOpenBreakMessage = new ReciveOpenBreakMessage();
        // Listens for the BLE service's open-success and close actions.
        IntentFilter intentFilter = new IntentFilter("com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK");
        intentFilter.addAction("com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY");
        getActivity().registerReceiver(mReciveOpenBreakMessage,intentFilter);
    }

    @Override
    public void showProgress(String content) {
        showProgressDialog(content, getActivity());
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }
    /**
     * 蓝牙开闸广播接收类
     */
    private class ReciveOpenBreakMessage extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK":
                    // Reuses the received intent, rewriting its action to STOP_SEARCH. Any extras
                    // it carried are rebroadcast with it.
                    intent.setAction("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH");
                    AxdApplication.getInstance().sendBroadcast(intent);
                    showToast("开闸成功");
                    mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                    break;
                case "com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY":
                    // Goes through the 10002 path, so the handrail closes only when the server has
                    // not confirmed an open.
                    Fail("", 10002);
                    intent.setAction("com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH");
                    AxdApplication.getInstance().sendBroadcast(intent);
                    abortBroadcast();
                    break;
            }
        }
    }
}
