/*
 * Countdown widget built on Chronometer: each tick lowers mNextTime by one and shows it as
 * HH:mm:ss through DateUtil until it reaches the floor value -28800, where the chronometer stops
 * and the completion listener fires. initTime resets the count to the floor, then reStart adds the
 * number of seconds to count down.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.pellevex.anjia.util.DateUtil;

import java.util.Date;

// 倒计时控件
public class Anticlockwise extends Chronometer {

    private OnTimeCompleteListener mListener;
    private Date pauseTime;
    // 下次时间
    private int mTime, mNextTime;

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already run at this point, so the handler registered here is
        // non-null; it does all the counting.
        setOnChronometerTickListener(listener);
    }

    public Anticlockwise(Context context) {
        super(context);
    }

    /**
     * A time_s of -1 subtracts the seconds elapsed since pauseTime; any other value adds seconds.
     * Example: after initTime, reStart(5) sets -28795, and five ticks bring it to the floor.
     */
    public void reStart(int time_s) {
        if (time_s == -1) {
            mNextTime -= calculateTime();
        } else {
            mNextTime += time_s;
        }

        start();
    }

    public void onReStart() {
        reStart(-1);
    }

    public void onResume() {
        start();
    }

    public void onPause() {
    }

    public void onStop() {
        stop();
    }

    /**
     * 设置时间结束后的监听器
     *
     * @param l OnTimeCompleteListener
     */
    public void setOnTimeCompleteListener(OnTimeCompleteListener l) {
        mListener = l;
    }
    public void initTime(){
        mTime = mNextTime;
        mNextTime = -28800;
        updateTimeText();
    }
    private void updateTimeText() {
        setText(DateUtil.coverDateFormat("HH:mm:ss", mNextTime));
    }

    private int calculateTime() {
        int duration = 0;
        if (pauseTime != null) {
            duration = (int) ((new Date().getTime() - pauseTime.getTime()) / 1000);
        }
        return duration;
    }

    public interface OnTimeCompleteListener {
        public void onTimeComplete();
    }

    OnChronometerTickListener listener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Only an exact hit on the floor stops the chronometer and notifies the listener; a
            // lower value is just clamped back to the floor.
            if (mNextTime <= -28800) {
                if (mNextTime == -28800) {
                    stop();
                    if (mListener != null) {
                        mListener.onTimeComplete();
                    }
                }
                mNextTime = -28800;
                updateTimeText();
            } else {
                mNextTime -= 1;
                updateTimeText();
            }
        }
    };

}
