/*
 * Shows a popup carousel of the user's cars (a list of BrakeStatus) over the MainUI activity and
 * lets the user open or lock each car's gate authorization. Tapping a car posts command "1" (open)
 * or "3" (lock) to the server. On SDK 19 and up it also starts Service_SearchBrake or broadcasts
 * its stop action. Server replies update the car, save it to AxdApplication.DB, play a sound and
 * refresh the carousel. Selecting an open car starts a per-second countdown: a java.util.Timer
 * thread decrements the mday to msecond fields and posts messages to a Handler that updates the
 * views, and reaching zero expires open cars through startUpTime.
 */
package com.pellevex.anjia.widget;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.OpenBrakeDto;
import com.pellevex.anjia.dto.TimeDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.adapter.MyFancyCoverFlowAdapter;
import com.pellevex.anjia.my.fragments.MyFragment;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.OpenBrakeVo;
import com.dalong.francyconverflow.FancyCoverFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChoiceCarPopupWindow extends PopupWindow {
    private MainUI mContext;
    private View mMenuView;
    private FancyCoverFlow mfancyCoverFlow;
    private ImageView ivCancle;
    private TextView tvMsg, tv_day, tv_hour, tv_min, tv_second,tv_day_text;

    private MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter;
    /**
     * Live countdown parts that computeTime decrements once per second and setTimeText shows.
     */
    private long mday, mhour, mmin, msecond;//天，小时，分钟，秒
    /**
     * Full authorization period split into parts, used only to build the "valid within" message
     * text.
     */
    private long myDay, myHour, myMin, mySecond;//天，小时，分钟，秒
    private SoundPool mSoundPool;
    /**
     * Maps key 1 to the success sound and key 2 to the failure sound, storing the ids
     * SoundPool.load returns.
     */
    private Map<Integer, Integer> soundMap = new HashMap<>();
    /**
     * Milliseconds in one day (86,400,000); startTimes compares against it to decide whether the
     * day fields are shown.
     */
    private long dayTime = 1000 * 60 * 60 * 24;

    private List<BrakeStatus> list;
    /**
     * Car last tapped or selected in the carousel.
     */
    private BrakeStatus brakeStatus = null;
    private MyFragment myFragment;
    /**
     * When equal to "我的", closing the popup also calls myFragment.setCanDraw.
     */
    private String tag;

    /**
     * The list must be non-empty, because initView takes a value modulo list.size() and a size of
     * zero throws ArithmeticException.
     */
    public ChoiceCarPopupWindow(MainUI context, List<BrakeStatus> list,
                                MyFragment fragment,String tag) {
        super(context);
        this.mContext = context;
        this.list = list;
        this.myFragment = fragment;
        this.tag = tag;
        initView();
    }

    private void initView() {
        // At most 2 sounds play at once on the music stream.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundMap.put(1, mSoundPool.load(mContext, R.raw.open_break_success, 1));
        soundMap.put(2, mSoundPool.load(mContext, R.raw.open_break_fail, 1));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.choice_car_layout, null);
        // A release whose y lies above the top of choice_car_ll_popup, the empty area over the
        // panel, closes the popup. Returning true consumes every touch on the root view.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.choice_car_ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if ("我的".equals(tag)) {
                            myFragment.setCanDraw();
                            ChoiceCarPopupWindow.this.dismiss();
                        } else
                            ChoiceCarPopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(mMenuView);
        // Popup is the screen width minus 20dp wide and 80% of the screen height tall. At 1080px
        // wide and 480dpi, 20dp is 60px, giving a width of 1020.
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth() - dip2px(20);
        int height = (int) (mContext.getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        this.setBackgroundDrawable(dw);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        // On any dismissal, clears the dim-behind flag and sets the window alpha back to 1 so the
        // activity is drawn at full brightness again.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow()
                        .getAttributes();
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        tvMsg = (TextView) mMenuView.findViewById(R.id.tv_choice_car_msg);
        ivCancle = (ImageView) mMenuView.findViewById(R.id.iv_choice_car_cancle);
        mfancyCoverFlow = (FancyCoverFlow) mMenuView.findViewById(R.id.fancyCoverFlow);
        tv_day = (TextView) mMenuView.findViewById(R.id.tv_day);
        tv_hour = (TextView) mMenuView.findViewById(R.id.tv_hour);
        tv_min = (TextView) mMenuView.findViewById(R.id.tv_min);
        tv_second = (TextView) mMenuView.findViewById(R.id.tv_second);
        tv_day_text = (TextView) mMenuView.findViewById(R.id.tv_day_text);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In "我的" mode the cancel icon also sets Constant.CAN_DRAW to true, which the
                // outside-tap path does not.
                if ("我的".equals(tag)){
                    Constant.CAN_DRAW=true;
                    myFragment.setCanDraw();
                    ChoiceCarPopupWindow.this.dismiss();
                }else
                    ChoiceCarPopupWindow.this.dismiss();
            }
        });
        // No gaps or rotation between items; unselected cars are drawn at half opacity.
        mfancyCoverFlow.setSpacing(0);
        mfancyCoverFlow.setMaxRotation(0);
        mfancyCoverFlow.setScaleDownGravity(0.5f);
        mfancyCoverFlow.setUnselectedAlpha(0.5f);
        mfancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        mMyFancyCoverFlowAdapter = new MyFancyCoverFlowAdapter(mContext, list);
        mfancyCoverFlow.setAdapter(mMyFancyCoverFlowAdapter);
        // Starts near the middle of the int range, rounded down to a multiple of list.size(), so
        // position % size is 0 and the first car is selected. For size 3, 1073741823 % 3 is 0, so
        // selection is 1073741823. For size 2 the remainder is 1, so selection is 1073741822.
        int num = Integer.MAX_VALUE / 2 % list.size();
        int selectPosition = Integer.MAX_VALUE / 2 - num;
        mfancyCoverFlow.setSelection(selectPosition);
        mMyFancyCoverFlowAdapter.notifyDataSetChanged();
        mfancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 3 and above are reduced modulo the list size; positions 0 to 2 index
                // the list directly. With 2 cars, position 5 maps to car 1.
                if (position>=3){
                    brakeStatus = list.get(position%list.size());
                }else
                    brakeStatus = list.get(position);
                // An already open car gets the lock command "3" (event axd_02); a closed car gets
                // the open command "1" (event axd_01). The same reduced index is passed on, so
                // startAxd and initBrakeStatues update the car that was tapped.
                if (brakeStatus.isOpen()) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(),"axd_02");
                    startAxd(new OpenBrakeVo(brakeStatus.getLicense_plate_number(), "3"), position>=3?position%list.size():position);
                } else {
                    MobclickAgent.onEvent(mContext.getApplicationContext(),"axd_01");
                    startAxd(new OpenBrakeVo(brakeStatus.getLicense_plate_number(), "1"), position>=3?position%list.size():position);
                }
            }
        });
        mfancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Stops any running countdown first, because startTimes only creates a new timer
                // and task when both fields are null.
                destroyTime();
                if (position>=3){
                    brakeStatus = list.get(position%list.size());
                }else
                    brakeStatus = list.get(position);
                if (brakeStatus.isOpen()) {
                    long time = brakeStatus.getTimeoutPeroid();
                    // timeoutPeroid is in minutes. A period of 90 gives 5,400,000 ms, so myDay is
                    // 0, myHour 1 and myMin 30.
                    forMatSetTime(time * 1000 * 60);
                    // Remaining ms is (period in seconds minus seconds since openTime) × 1000. A
                    // 90-minute period opened 600 s ago gives 4,800,000 ms, a countdown of
                    // 1:20:00. If the period has already passed, the value is negative: forMatTime
                    // yields non-positive parts, and the first tick of computeTime stops at once
                    // and posts 1002. An open car needs a non-null openTime here.
                    startTimes((60 * time - (new Date().getTime() - brakeStatus
                            .getOpenTime().getTime()) / 1000) * 1000);
                    // The message shows the full period, not the remaining time: days, hours and
                    // minutes when there is at least a day, hours and minutes when there is at
                    // least an hour, otherwise minutes only. A null plate gives "未知".
                    if (myDay > 0) {
                        tvMsg.setText(brakeStatus
                                .getLicense_plate_number() != null ? myDay + "天" + myHour + "小时" + myMin + "分钟内有效("
                                + brakeStatus.getLicense_plate_number() + ")" : "未知");
                    } else if (myHour > 0) {
                        tvMsg.setText(brakeStatus
                                .getLicense_plate_number() != null ? myHour + "小时" + myMin + "分钟内有效("
                                + brakeStatus.getLicense_plate_number() + ")" : "未知");
                    } else {
                        tvMsg.setText(brakeStatus
                                .getLicense_plate_number() != null ? myMin + "分钟内有效("
                                + brakeStatus.getLicense_plate_number() + ")" : "未知");
                    }
                } else {
                    tvMsg.setText(brakeStatus.getLicense_plate_number() != null ? brakeStatus
                            .getLicense_plate_number() : "未知");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Multiplies dp by densityDpi/160 and truncates; at 480dpi, 20dp becomes 60px.
     */
    public int dip2px(float dpValue) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int px = (int) (displayMetrics.densityDpi / 160f * dpValue);
        return px;
    }

    /**
     * position must already be an index into list. The HTTP request is sent even below SDK 19;
     * only the Bluetooth service step is skipped, and a toast is shown instead.
     */
    private void startAxd(final OpenBrakeVo vo, final int position) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The open command starts Service_SearchBrake with the chosen car as the "CAROBJECT_1"
            // extra. Any other command broadcasts the service's STOP_SEARCH action.
            if (vo.getCommderParameter().equals("1")) {
                Intent intent = new Intent(mContext, Service_SearchBrake.class);
                intent.putExtra("CAROBJECT_1", list.get(position));
                mContext.startService(intent);
            } else {
                mContext.sendBroadcast(new Intent(
                        "com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH"));
            }
        } else {
            Toast.makeText(mContext, "您的系统版本过低,无法使用蓝牙开闸!", Toast.LENGTH_LONG).show();
        }
        // This dialog is dismissed in onFinished, which runs after both success and error.
        mContext.showProgressDialog("");
        // Used only to log how many seconds the server took to reply.
        final long begTime = System.currentTimeMillis();
        x.http().post(
                HttpUtil.convertVo2Params(
                        vo, "https://admin.service.example/Backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            LogUtil.e("等待时间:"+(System.currentTimeMillis()-begTime)/1000);
                            OpenBrakeDto openBrakeDto = JSON.parseObject(result,OpenBrakeDto.class);

                            // Code 50005 counts as success for both commands. The plain success
                            // toast is shown only when there is no gift cash or points, since
                            // those get their own toasts below.
                            if (openBrakeDto.getCode() == 50005) {
                                if (vo.getCommderParameter().equals("1")) {
                                    if (openBrakeDto.getGiftPoint() <= 0 && openBrakeDto.getGiftCash() <= 0) {
                                        Toast.makeText(mContext, "授权成功,请安心出闸!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    initBrakeStatues(position,openBrakeDto.getTimeoutPeroid(),true);
                                    mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                                } else if (vo.getCommderParameter().equals("3")) {
                                    Toast.makeText(mContext, "车闸已锁闭!", Toast.LENGTH_SHORT).show();
                                    destroyTime();
                                    initBrakeStatues(position,openBrakeDto.getTimeoutPeroid(),false);
                                }
                            } else if (openBrakeDto.getCode() == 50007) {
                                if (openBrakeDto.getSuccess() != null
                                        && openBrakeDto.getSuccess().size() > 0) {
                                    if (vo.getCommderParameter().equals("1")) {
                                        if (openBrakeDto.getGiftPoint() <= 0 && openBrakeDto.getGiftCash() <= 0) {
                                            Toast.makeText(mContext, "授权成功,请安心出闸!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        initBrakeStatues(position,openBrakeDto.getTimeoutPeroid(),true);
                                        mSoundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                                    } else if (vo.getCommderParameter().equals("3")) {
                                        Toast.makeText(mContext, "车闸已锁闭!", Toast.LENGTH_SHORT)
                                                .show();
                                        destroyTime();
                                        initBrakeStatues(position,openBrakeDto.getTimeoutPeroid(),false);
                                    }
                                } else {
                                    if (vo.getCommderParameter().equals("1")) {
                                        Toast.makeText(mContext, "授权失败,即将通过蓝牙开闸!",
                                                Toast.LENGTH_SHORT).show();
                                        mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                                    } else if (vo.getCommderParameter().equals("3")) {
                                        Toast.makeText(AxdApplication.getInstance()
                                                .getApplicationContext(), "锁闸失败，请稍后再试!",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // Any other code shows the server's own message and leaves the car
                                // unchanged.
                                Toast.makeText(mContext, openBrakeDto.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                            // Gift toasts are checked for every reply code, and both can appear.
                            // They use custom layouts centred on screen.
                            if (openBrakeDto.getGiftCash() > 0) {
                                LayoutInflater inflater = mContext.getLayoutInflater();
                                View layout = inflater.inflate(R.layout.open_brake_gift_crash_layout,
                                        (ViewGroup) mContext.findViewById(R.id.choice_car_ll_popup));
                                TextView title = (TextView) layout.findViewById(R.id.tv_gift_crash);
                                title.setText(openBrakeDto.getGiftCash() + "元");
                                Toast toast = new Toast(mContext.getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }

                            if (openBrakeDto.getGiftPoint() > 0) {
                                LayoutInflater inflater = mContext.getLayoutInflater();
                                View layout = inflater.inflate(R.layout.open_brake_gift_point_layout,
                                        (ViewGroup) mContext.findViewById(R.id.choice_car_ll_popup));
                                TextView title = (TextView) layout.findViewById(R.id.tv_gift_point_title);
                                title.setText("授权成功+" + openBrakeDto.getGiftPoint() + "积分");
                                TextView text = (TextView) layout.findViewById(R.id.tv_gift_point_msg);
                                text.setText("+" + openBrakeDto.getGiftPoint() + "积分");
                                Toast toast = new Toast(mContext.getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }
                        }catch (DbException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request plays the failure sound only for an open attempt; a
                        // lock attempt just shows a toast. Both toasts use the application
                        // context.
                        if ("1".equals(vo.getCommderParameter())) {
                            mSoundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
                            Toast.makeText(AxdApplication.getInstance()
                                    .getApplicationContext(), "授权失败,即将通过蓝牙开闸", Toast.LENGTH_LONG).show();
                        } else if ("3".equals(vo.getCommderParameter())) {
                            Toast.makeText(AxdApplication.getInstance()
                                    .getApplicationContext(), "锁闸失败，请稍后再试-!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Refreshes the carousel so open or closed state changes made in onSuccess
                        // are drawn.
                        mMyFancyCoverFlowAdapter.notifyDataSetChanged();
                        mContext.dismissProgressDialog();
                    }
                });
    }

    /**
     * Hides the day fields, cancels and nulls both timer objects so the next startTimes builds
     * fresh ones, and resets the display to 0 days and 00:00:00. It is called on selection, on
     * lock, on dismissal and after an automatic lock.
     */
    private void destroyTime() {
        setThreeTimes();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        tv_day.setText("0");
        tv_hour.setText("00");
        tv_min.setText("00");
        tv_second.setText("00");
    }

    /**
     * Sets the car at position open with the current time and the server period, using 10 minutes
     * when the server sends 0 or less, or closed with no time and a period of 0. It then saves the
     * car and refreshes the countdown and message. The local brakeStatus hides the field of the
     * same name.
     */
    private void initBrakeStatues(int position,int timeoutPeroid, boolean isOpen) throws DbException {
        BrakeStatus brakeStatus = list.get(position);
        if (isOpen) {
            brakeStatus.setOpen(true);
            brakeStatus.setOpenTime(new Date());
            brakeStatus.setTimeoutPeroid(timeoutPeroid <= 0 ? 10 : timeoutPeroid);
        } else {
            brakeStatus.setOpen(false);
            brakeStatus.setOpenTime(null);
            brakeStatus.setTimeoutPeroid(0);
        }
        // Database save; its DbException goes to the caller's catch in onSuccess.
        AxdApplication.DB.saveOrUpdate(brakeStatus);
        long time = brakeStatus.getTimeoutPeroid();
        forMatSetTime(time * 1000 * 60);
        // Only an opened car starts a countdown. Right after opening, the elapsed time is about 0,
        // so the countdown starts at the full period.
        if (brakeStatus.getOpenTime() != null) {
            startTimes((60 * time - (new Date().getTime() - brakeStatus
                    .getOpenTime().getTime()) / 1000) * 1000);
            if (myDay > 0) {
                tvMsg.setText(brakeStatus
                        .getLicense_plate_number() != null ? myDay + "天" + myHour + "小时" + myMin + "分钟内有效("
                        + brakeStatus.getLicense_plate_number() + ")" : "未知");
            } else if (myHour > 0) {
                tvMsg.setText(brakeStatus
                        .getLicense_plate_number() != null ? myHour + "小时" + myMin + "分钟内有效("
                        + brakeStatus.getLicense_plate_number() + ")" : "未知");
            } else {
                tvMsg.setText(brakeStatus
                        .getLicense_plate_number() != null ? myMin + "分钟内有效("
                        + brakeStatus.getLicense_plate_number() + ")" : "未知");
            }
        } else {
            tvMsg.setText(brakeStatus.getLicense_plate_number() != null ? brakeStatus
                    .getLicense_plate_number() : "未知");
        }
    }

    /**
     * Runs when a countdown reaches zero. It walks every car and expires each open one whose
     * remaining seconds are 0 or less. An expired car is marked closed, saved and sent the lock
     * command. For example, a 10-minute period opened 700 s ago leaves 600 − 700 = −100, so that
     * car is expired, while cars with time left are untouched.
     */
    public void startUpTime() {
        try {
            for (BrakeStatus c : list) {
                if (c.isOpen()) {
                    int time = c.getTimeoutPeroid() * 60 - (int) ((new Date().getTime() - c.getOpenTime()
                            .getTime()) / 1000);
                    if (time <= 0) {
                        c.setOpen(false);
                        c.setOpenTime(null);
                        c.setTimeoutPeroid(0);
                        AxdApplication.DB.saveOrUpdate(c);
                        x.http().post(
                                HttpUtil.convertVo2Params(new OpenBrakeVo(c.getLicense_plate_number(), "3"),
                                "https://admin.service.example/Backstage/lockLicesnePlate/saveAxdPlate.jhtml"), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // After a successful automatic lock, the countdown display is
                                // reset. Lock failures are ignored here.
                                destroyTime();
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
        }catch (DbException e){
            e.printStackTrace();
        }
    }

    /**
     * The parent dismissal runs first, then the activity refreshes its brake status, then the
     * countdown is stopped so the timer thread no longer posts updates.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mContext.initBrakeStatus();
        destroyTime();
    }

    /**
     * Shared by startTimes and destroyTime on the handler side and by computeTime, which runs on
     * the Timer thread.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Zero-pads each part to two digits, so 5 becomes "05" and 12 stays "12". The values go
     * through the handler because this is also called from the Timer thread.
     */
    private void setTimeText() {
        LogUtil.d(mday + ":天-" + mhour + ":时-" + mmin + ":分-" + msecond + ":秒");
        String day = mday < 10 ? "0" + mday : "" + mday;
        String hour = mhour < 10 ? "0" + mhour : "" + mhour;
        String min = mmin < 10 ? "0" + mmin : "" + mmin;
        String second = msecond < 10 ? "0" + msecond : "" + msecond;
        TimeDto timeDto = new TimeDto(day, hour, min, second);
        Message message = Message.obtain();
        message.obj = timeDto;
        message.arg1 = 1001;
        handler.sendMessage(message);
    }

    /**
     * More than one day shows the day fields. For example, 90,000,000 ms is more than 86,400,000,
     * giving 1 day 1 hour. The starting value is shown at once, then the task runs with no initial
     * delay, so the first decrement follows immediately and repeats every second.
     */
    private void startTimes(long time) {
        if (time > dayTime) {
            setFhourTimes();
        } else {
            setThreeTimes();
        }
        forMatTime(time);
        setTimeText();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    computeTime();
                }
            };
        }
        // Timer rejects a task that was already scheduled and a timer that was cancelled. So timer
        // and timerTask must have been cleared to null by destroyTime or computeTime before this
        // call.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread. Once every part is 0 or less, it stops the timer, clears both
     * fields and posts 1002. Otherwise it takes one second, borrowing as needed: seconds wrap to
     * 59 and take a minute, minutes wrap to 59 and take an hour, hours wrap to 23 and take a day.
     * So 1:00:00 becomes 0:59:59.
     */
    private void computeTime() {
        LogUtil.e("H:"+mhour+" M:"+mmin+" S:"+msecond);
        if (mday<=0&&msecond<=0&&mmin<=0&&mhour<=0) {
            timer.cancel();
            timer = null;
            timerTask = null;
            Message message = new Message();
            message.arg1 = 1002;
            handler.sendMessage(message);
        } else {
            msecond--;
            if (msecond < 0) {
                mmin--;
                msecond = 59;
                if (mmin < 0) {
                    mmin = 59;
                    mhour--;
                    if (mhour < 0) {
                        mhour = 23;
                        mday--;
                    }
                }
            }
            setTimeText();
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by integer division, dropping any
     * leftover under a second. For example, 4,800,500 ms gives 0 days, 1 hour, 20 minutes and 0
     * seconds.
     */
    private void forMatTime(long times) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        mday = times / dd;
        mhour = (times - mday * dd) / hh;
        mmin = (times - mday * dd - mhour * hh) / mi;
        msecond = (times - mday * dd - mhour * hh - mmin * mi) / ss;
    }

    /**
     * Same split as forMatTime, but into the my* fields that only the message text reads.
     */
    private void forMatSetTime(long times) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        myDay = times / dd;
        myHour = (times - myDay * dd) / hh;
        myMin = (times - myDay * dd - myHour * hh) / mi;
        mySecond = (times - myDay * dd - myHour * hh - myMin * mi) / ss;
    }

    /**
     * Bound to the Looper of the thread that builds the window. Message 1001 writes the four time
     * fields; 1002 expires finished cars and redraws the carousel.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 1001) {
                TimeDto timeDto = (TimeDto) msg.obj;
                tv_day.setText(timeDto.getDay());
                tv_hour.setText(timeDto.getHour());
                tv_min.setText(timeDto.getMin());
                tv_second.setText(timeDto.getSecond());
            } else if (msg.arg1 == 1002) {
                LogUtil.e("startUpTime");
                startUpTime();
                mMyFancyCoverFlowAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * Hides the day value and its label for countdowns of at most one day.
     */
    public void setThreeTimes() {
        tv_day.setVisibility(View.GONE);
        tv_day_text.setVisibility(View.GONE);
    }

    /**
     * Shows the day value and its label for countdowns longer than one day.
     */
    public void setFhourTimes() {
        tv_day.setVisibility(View.VISIBLE);
        tv_day_text.setVisibility(View.VISIBLE);
    }
}
