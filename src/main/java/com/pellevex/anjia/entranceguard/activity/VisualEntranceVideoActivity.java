/*
 * Runs the incoming call screen for a door entry unit. It wakes and unlocks the screen, loops the
 * default ringtone, and shows a waiting fragment until the user answers. Answering swaps in the
 * video fragment, which was already configured from intent extras and connected in onCreate. It
 * also broadcasts the answer, starts a call timer and starts a 20-second countdown fed by decibel
 * values computed from upstream audio. The static ANSWER_STATUES (0 not answered, 1/2 answered
 * with speaker on/off, 3 after a remote hang-up) and IS_HANG_UP decide whether the buttons hang
 * up, toggle the speaker, open the door or just close the page. onDestroy releases the player,
 * camera, audio mode, keyguard lock and timer.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.fragment.AnswerVisualVideoFragment;
import com.pellevex.anjia.entranceguard.fragment.WaitAnswerVisualFragment;
import com.pellevex.anjia.entranceguard.view.MonitorView;
import com.pellevex.anjia.entranceguard.view.RemoteOpenDoorView;
import com.pellevex.anjia.listeners.HangUpListener;
import com.pellevex.anjia.listeners.OpenVisualEntranceListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.widget.G711Code;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.IOException;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 可视对讲视频页面
 */
@ContentView(R.layout.activity_visual_entrance_video)
public class VisualEntranceVideoActivity extends BaseActivity implements View.OnClickListener, RemoteOpenDoorView, OpenVisualEntranceListener,HangUpListener,MonitorView {
    @ViewInject(R.id.ll_answar_visual_open)
    private LinearLayout llOpenLock;
    @ViewInject(R.id.ll_answar_visual_call)
    private LinearLayout llAnswerVisualCall;
    @ViewInject(R.id.ll_answar_visual_on_hook)
    private LinearLayout llOnHook;
    @ViewInject(R.id.ll_visual_entrance_back)
    private LinearLayout llBack;
    @ViewInject(R.id.cm_visual_chronometer)
    private Chronometer mChronometer;
    @ViewInject(R.id.img_visual_entrance_back)
    private ImageView ivBack;
    @ViewInject(R.id.img_answer)
    private ImageView ivAnswer;
    @ViewInject(R.id.tv_video_entrance_unit)
    private  TextView tvTitle;
    @ViewInject(R.id.tv_answer_info)
    private TextView tvAnswerInfo;
    @ViewInject(R.id.tv_visual_entrance_info)
    private TextView tvVisitInfo;
    /**
     * Configured and connected in onCreate but only put on screen when the user answers; the
     * hang-up and door-open paths call answerAccessResp on it, so it must stay non-null until
     * onDestroy.
     */
    private AnswerVisualVideoFragment answerVisualViedo;
    private WaitAnswerVisualFragment waitAnswerVisualFragment;
    private MediaPlayer mMediaPlayer;
    /**
     * Public static call state: 0 before answering, 1 answered with speaker on, 2 answered with
     * speaker off, 3 after the remote side hung up; onDestroy resets it to 0 so the next call
     * starts unanswered.
     */
    public static int ANSWER_STATUES ;
    private AnimationDrawable mLoadAnim;
    private AudioManager audioManager;
    /**
     * 0 while the call is live; HangUpReceive sets it to -1, after which the hang-up buttons and
     * Back only close the page and the answer and open buttons do nothing.
     */
    private int IS_HANG_UP;
    private Dialog mDialog;
    /**
     * Static so the same keyguard lock is reused across onResume calls and can be re-enabled in
     * onDestroy.
     */
    private static KeyguardManager.KeyguardLock sKeyguardLock;
    /**
     * Read only on the hang-up paths: 0 makes them send answerAccessResp(2, null), while 1 is just
     * reset to 0 without sending anything.
     */
    public static int CAN_ANSWER ;
    private AnimationDrawable mProcessLoadAnim;
    private ImageView iv_hint;
    private TextView tv_hint;

    // 分贝检测：计时结束前未累计到5次超过60分贝则自动挂机，累计到5次则重新计时
    private int configuration = 20000;
    /**
     * Latest decibel value, written by QVOnUpStreamListener and read on each timer tick.
     */
    private double nowDb = 0;
    /**
     * Ticks above 60 dB counted in the current countdown window.
     */
    private int number = 0;


    /**
     * Declared after configuration, so the window is 20000 ms with a tick every 1000 ms, about 20
     * ticks. Example: if five ticks see nowDb above 60, the timer restarts with number back at 0;
     * if the window ends with fewer than five, onFinish hangs up.
     */
    private CountDownTimer realTime = new CountDownTimer(configuration, 1000) {
        @Override
        public void onTick(long arg0) {
            LogUtil.e("分贝值:"+nowDb+":");
            if (nowDb >60){
                number += 1;
                // The isFinishing check keeps the timer from restarting while the page is closing.
                if (number >= 5 && !isFinishing()) {
                    if (realTime != null) {
                        realTime.cancel();
                        realTime.start();
                        number = 0;
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Mirrors the confirmed hang-up in disMissVisualPhone: before answering it broadcasts
            // a hang-up carrying the access number, after answering it goes through the video
            // fragment.
            if (number < 5) {
                LogUtil.e("自动挂机");
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                DialogUtils.dismiss();
                //接听之前
                if(ANSWER_STATUES ==0){
                    Intent intent = new Intent("com.pellevex.anjia.receive_udp_hang_up");
                    intent.putExtra("accessNumber",getIntent().getStringExtra("accessNumber"));
                    sendBroadcast(intent);
                }else if(ANSWER_STATUES ==1 || ANSWER_STATUES ==2){
                    if(CAN_ANSWER ==0){
                        answerVisualViedo.answerAccessResp(2, null);
                    }else if(CAN_ANSWER ==1){
                        CAN_ANSWER =0;
                    }
                }
                finish();
                AxdApplication.clearSpecifyActivities(new Class[]{VisualEntranceVideoActivity.class});
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new call starts live; HangUpReceive is the only place that sets -1.
        IS_HANG_UP = 0;
        interceptorUserLogin(VisualEntranceVideoActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        answerVisualViedo = new AnswerVisualVideoFragment();
        answerVisualViedo.setHangUpListener(this);
        FragmentManager manager = getSupportFragmentManager();
        waitAnswerVisualFragment = new WaitAnswerVisualFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // The waiting fragment is shown first and replaced by the video fragment only on answer;
        // commitAllowingStateLoss does not throw if state was already saved.
        transaction.replace(R.id.fm_visual_entrance, waitAnswerVisualFragment);
        transaction.commitAllowingStateLoss();
        initView();
        // The ringtone starts at once, before the microphone permission is requested.
        initAlerm();
        if(answerVisualViedo!=null){
            answerVisualViedo.setListener(this);
            // The device UID comes from the accessNum extra, while the broadcasts and getAccessNum
            // use the accessNumber extra.
            answerVisualViedo.setDevUID(getIntent().getStringExtra("accessNum"));
            answerVisualViedo.setAccount(getIntent().getStringExtra("account"));
            answerVisualViedo.setPassword(getIntent().getStringExtra("passWord"));
            answerVisualViedo.setCommunityNum(getIntent().getStringExtra("communityNum"));
            answerVisualViedo.setAccessPass(getIntent().getStringExtra("accessPass"));
            answerVisualViedo.setAccessNumber(getIntent().getStringExtra("accessNumber"));
            // Connects the camera now, while still ringing, so video is ready when the user
            // answers.
            answerVisualViedo.connectCamera();
            answerVisualViedo.setMonitorListener(this);
        }
        // Request code 1007 is matched by the permission proxy, which calls requestRecordSuccess
        // or requestRecordFailed.
        MPermissions.requestPermissions(this, 1007, Manifest.permission.RECORD_AUDIO);
        // setSpeakerphoneOn depends on this, and it is only reached after answering, by which time
        // this has run.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    @PermissionDenied(1007)
    public void requestRecordFailed() {
        showToast("未获取到录音权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the permission library so it can dispatch to the methods annotated
        // for 1007.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1007)
    public void requestRecordSuccess() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the call screen shows over the lock screen and turns the display
        // on.
        wakeUpAndUnlock(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything started for the call; the static fields are reset so the next call
        // starts from ANSWER_STATUES 0 and creates a fresh keyguard lock.
        if(answerVisualViedo!=null){
            answerVisualViedo.destoryCamera();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        AxdApplication.removeActivity(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (audioManager != null) {
            // Restores the normal mode that setSpeakerphoneOn may have switched to communication
            // or in-call mode.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if (sKeyguardLock != null) {
            sKeyguardLock.reenableKeyguard();
            sKeyguardLock = null;
        }
        ANSWER_STATUES = 0;
        answerVisualViedo=null;
        waitAnswerVisualFragment = null;
        // Cancelling keeps onFinish from firing and finishing a page that is already destroyed.
        if (realTime != null) {
            realTime.cancel();
            realTime = null;
        }
    }

    private void initAlerm() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // Loops the system default ringtone; on an IOException the error is only printed and the
        // page stays silent.
        try {
            mMediaPlayer.setDataSource(this, uri);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        llAnswerVisualCall.setOnClickListener(this);
        llOnHook.setOnClickListener(this);
        llOpenLock.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        mChronometer.setVisibility(View.GONE);
        // Building and unit names are concatenated from the intent; a missing extra appears as the
        // text null.
        tvTitle.setText(getIntent().getStringExtra("buildingName")+getIntent().getStringExtra("unitName")+"门禁");
        tvVisitInfo.setText(getIntent().getStringExtra("buildingName")+getIntent().getStringExtra("unitName")+"门禁正在呼叫您开门…");
    }

    @Override
    protected void init() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus change, so the microphone animation is fetched and restarted whenever
        // the window gains or loses focus.
        ImageView ivMicroPhone = (ImageView) findViewById(R.id.iv_micro_phone_anim);
        ivMicroPhone.setBackgroundResource(R.drawable.micro_phone_anim);
        mLoadAnim = (AnimationDrawable) ivMicroPhone.getBackground();
        mLoadAnim.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_answar_visual_on_hook:
            case R.id.img_visual_entrance_back:
            case R.id.ll_visual_entrance_back:
                // After a remote hang-up there is nothing to confirm, so the page just closes;
                // otherwise a confirmation dialog is shown.
                if(IS_HANG_UP == -1){
                    finish();
                }else{
                    disMissVisualPhone();
                }
                break;
            case R.id.ll_answar_visual_call:
                if(IS_HANG_UP !=  -1){
                    // The first press answers; later presses toggle between states 1 and 2,
                    // turning the speaker off and on.
                    if(ANSWER_STATUES ==0){
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fm_visual_entrance, answerVisualViedo);
                        transaction.commitAllowingStateLoss();
                        tvVisitInfo.setText(getIntent().getStringExtra("buildingName")+getIntent().getStringExtra("unitName")+"门禁通话中…");
                        ivAnswer.setImageResource(R.drawable.img_anwser_hf);
                        tvAnswerInfo.setText("免提");
                        ANSWER_STATUES =1;
                        //发送接听
                        Intent intent = new Intent("com.pellevex.anjia.receive_udp_answer");
                        intent.putExtra("accessNumber",getIntent().getStringExtra("accessNumber"));
                        sendBroadcast(intent);
                        answerVisualViedo.answerAccessResp(1, null);
                        mChronometer.setVisibility(View.VISIBLE);
                        // Base is set to now so the call timer counts from zero.
                        mChronometer.setBase(SystemClock.elapsedRealtime());
                        mChronometer.start();
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                        }
                        if (realTime != null) {
                            // The countdown starts only once the call is answered, so it never
                            // hangs up a call that is still ringing.
                            realTime.start();
                        }
                    }else if(ANSWER_STATUES ==1){
                        //关闭免提
                        ANSWER_STATUES =2;
                        // Turning the speaker off also routes audio to the earpiece.
                        setSpeakerphoneOn(false);
                        tvAnswerInfo.setText("关闭免提");
                        ivAnswer.setImageResource(R.drawable.img_answer_un_hf);
                    }else if(ANSWER_STATUES ==2){
                        //打开免提
                        setSpeakerphoneOn(true);
                        tvAnswerInfo.setText("免提");
                        ivAnswer.setImageResource(R.drawable.img_anwser_hf);
                        ANSWER_STATUES =1;
                    }
                }
                break;
            case R.id.ll_answar_visual_open:
                if(IS_HANG_UP !=  -1){
                    // Sends code 3 with the access password from the intent; ignored once the
                    // remote side has hung up.
                    answerVisualViedo.answerAccessResp(3, getIntent().getStringExtra("accessPass"));
                }
                break;
        }
        // Runs after any click, cancelling all of this app's notifications through both the
        // platform and compat managers.
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationCompat.cancelAll();
    }
    private void disMissVisualPhone() {
        // The left button only closes the dialog; the right button stops the ringtone, ends the
        // call in the way that fits ANSWER_STATUES, and closes the page.
        DialogUtils.showSimpleDialog(this, new String[]{"挂断提示", "是否确定挂断当前访客视频?"}, new String[]{"取消", "确定"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        DialogUtils.dismiss();
                        break;
                    case R.id.btn_right:
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                        }
                        DialogUtils.dismiss();
                        //接听之前
                        if(ANSWER_STATUES ==0){
                            Intent intent = new Intent("com.pellevex.anjia.receive_udp_hang_up");
                            intent.putExtra("accessNumber",getIntent().getStringExtra("accessNumber"));
                            sendBroadcast(intent);
                        }else if(ANSWER_STATUES ==1 || ANSWER_STATUES ==2){
                            if(CAN_ANSWER ==0){
                                answerVisualViedo.answerAccessResp(2, null);
                            }else if(CAN_ANSWER ==1){
                                CAN_ANSWER =0;
                            }
                        }
                        //结束通话
                        finish();
                        AxdApplication.clearSpecifyActivities(new Class[]{VisualEntranceVideoActivity.class});
                        break;
                }
            }
        });
    }
    /**
     * 打开锁屏
     */
    public static void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Reuses the stored lock if present, so repeated onResume calls do not create new locks.
        KeyguardManager.KeyguardLock klk = sKeyguardLock != null ? sKeyguardLock : km.newKeyguardLock("unLock");
        // 此处执行解锁
        klk.disableKeyguard();
        sKeyguardLock = klk;
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; it is released
        // right away, so it wakes the screen without holding it on.
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_DIM_WAKE_LOCK
                , "bright");
        // 点亮屏幕
        wl.acquire();
        // 释放
        wl.release();
    }
    @Override
    public void showProgress() {
        // Type 2 shows the in-progress state of the door-open dialog.
        showProcessDialog(2);
    }
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
    @Override
    public String getAccessNum() {
        return getIntent().getStringExtra("accessNumber");
    }
    @Override
    public void remoteOpenDoorSuccess() {
        // Shows the result in the shared dialog and dismisses it 2000 ms later.
        showProcessDialog(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }
    @Override
    public void remoteOpenDoorFailuer() {
        // Failure and timeout both show type 1.
        showProcessDialog(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }
    @Override
    public void remoteOpenDoorTimeOut() {
        showProcessDialog(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }
    public void setSpeakerphoneOn(boolean isSpeakerphoneOn) {
        LogUtil.e("isSpeakerphoneOn "+audioManager.isMicrophoneMute()+" : "+audioManager.isSpeakerphoneOn());
        // Turning the speaker on only sets the speaker flag. Turning it off also routes to the
        // earpiece and makes the volume keys control the voice-call stream. It sets communication
        // mode on API 21 and later, in-call mode before that.
        if (isSpeakerphoneOn) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            if (Build.VERSION.SDK_INT >= 21) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }
    /**
     * 显示处理对话框
     * type 0开门成功，1开门失败，2开门中
     */
    private void showProcessDialog(int type) {
        // Cleared so only type 2 leaves an animation to start; types 0 and 1 put a static image in
        // place.
        mProcessLoadAnim = null;
        // The dialog and its two views are built once and reused for every later state change.
        if (mDialog == null) {
            mDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_main_bottom_device);
            iv_hint = (ImageView) mDialog.findViewById(R.id.iv_hint);
            tv_hint = (TextView) mDialog.findViewById(R.id.tv_hint);
        }
        switch (type) {
            case 0://开门成功
                tv_hint.setText("开门成功");
                iv_hint.setImageResource(R.drawable.img_white_right_coarse);
                break;
            case 1://开门失败
                tv_hint.setText("开门失败,稍后再试");
                iv_hint.setImageResource(R.drawable.img_white_close_coarse);
                break;
            case 2://门禁开门中
                tv_hint.setText("开门中");
                iv_hint.setImageResource(R.drawable.loading_anim);
                mProcessLoadAnim = ((AnimationDrawable) iv_hint.getDrawable());
                break;
        }
        // Not shown while finishing; a dim amount of 0 keeps the page behind fully visible.
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.getWindow().setDimAmount(0F);
            mDialog.show();//显示
        }
        if (mProcessLoadAnim != null) {
            mProcessLoadAnim.start();//开始动画
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            // Back acts like the hang-up buttons and the event is always consumed.
            case KeyEvent.KEYCODE_BACK:
                if(IS_HANG_UP == -1){
                    finish();
                }else{
                    disMissVisualPhone();
                }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }
    @Override
    public void onOpenSuccess() {
        this.remoteOpenDoorSuccess();
    }
    @Override
    public void onOpenFail() {
        this.remoteOpenDoorFailuer();
    }
    @Override
    public void HangUpReceive() {
        // The UI work is posted to the UI thread and skipped if the activity is already destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isDestroyed()){
                    mChronometer.setVisibility(View.GONE);
                    mChronometer.stop();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fm_visual_entrance, waitAnswerVisualFragment);
                    transaction.commitAllowingStateLoss();
                    tvVisitInfo.setText(getIntent().getStringExtra("buildingName")+getIntent().getStringExtra("unitName")+"门禁已中断与您的通话");
                    // The fragment receives the state from before the hang-up; it becomes 3 only
                    // afterwards.
                    waitAnswerVisualFragment.hangUp(ANSWER_STATUES);
                    IS_HANG_UP=-1;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                    }
                    ANSWER_STATUES = 3;
                    // The page closes itself 1500 ms later so the interruption message stays
                    // visible briefly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1500);
                }
            }
        });
    }
    /**
     * Downstream audio is ignored; only upstream audio feeds the decibel check.
     */
    @Override
    public void QVOnDownStreamListener(byte[] rawBuf, int rawLen, long renderOffset) {
    }
    // 由上行音频数据计算分贝值
    @Override
    public void QVOnUpStreamListener(byte[] rawBuf, int rawLen, long renderOffset) {
        short[] pcma = new short[rawBuf.length];
        // Passes the raw bytes through G711Code.G711aDecoder into a short array of the same
        // length.
        G711Code.G711aDecoder(pcma, rawBuf, rawBuf.length);
        byte[] pcm = toByteArray(pcma);
        long v = 0;
        // Squares the signed bytes from toByteArray, divides the sum by rawLen and takes 20 *
        // log10 of the mean. Example: a mean of 1000 gives 10 * 3 * 2 = 60, which does not count
        // because a tick needs more than 60. A mean of 0 gives negative infinity.
        for (int i = 0; i < pcm.length; i++) {
            v += pcm[i] * pcm[i];
        }
        double mean = v / (double) rawLen;
        double volume = 10 * Math.log10(mean) * 2;
        nowDb = volume;
    }
    /**
     * Splits each short into two bytes, low byte first. Example: 0x1234 becomes 0x34 then 0x12;
     * count << 1 doubles the length to hold both.
     */
    public byte[] toByteArray(short[] src) {
        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            dest[i * 2] = (byte) (src[i]);
            dest[i * 2 + 1] = (byte) (src[i] >> 8);
        }
        return dest;
    }
}
