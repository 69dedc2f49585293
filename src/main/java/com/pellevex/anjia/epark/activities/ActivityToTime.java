/*
 * Lets the user pick a day, hour and minute on three wheels and returns that moment to the caller.
 * The day wheel lists the days of the current month; after the 15th, days earlier than today count
 * as next month. getDataPick builds the wheels set to the present time. Each time a wheel stops,
 * the scroll listener turns the three wheel positions into a "yyyy-M-d H:m" string, and reckonTime
 * parses it into mChioceTime. The confirm button checks mChioceTime against the current time and
 * the record's maximum time limit, then hands it back with result code 1001.
 */
package com.pellevex.anjia.epark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.widget.wheelview.OnWheelScrollListener;
import com.pellevex.anjia.widget.wheelview.WheelView;
import com.pellevex.anjia.widget.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_activity_to_time)
public class ActivityToTime extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.totime_back)
    TextView textBack;// 返回按钮
    @ViewInject(R.id.choose_textview)
    TextView chooseText;// 选择按钮

    @ViewInject(R.id.select_time_btn)
    private Button select_time_btn;//选择确定按钮

    /**
     * Container for the wheel layout that getDataPick inflates; init and the choose button fill
     * it.
     */
    LinearLayout datePicker;// 日历选择器

    TextView tv1;

    TextView tv2;

    /**
     * day holds the day-of-month wheel, min the hour wheel and sec the minute wheel; getDataPick
     * reassigns all three each time it inflates a picker, so the scroll listener reads the latest
     * ones.
     */
    private WheelView day;

    private WheelView min;
    private WheelView sec;

    private LayoutInflater inflater = null;

    /**
     * Year, 1-based month and day of today, overwritten by getDataPick; the scroll listener builds
     * the chosen date from them.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    View view = null;

    boolean isMonthSetted = false;
    boolean isDaySetted = false;

    /**
     * chose is the full "date time" string passed to reckonTime; choseDate and choseTime are its
     * two halves, rebuilt on every finished scroll.
     */
    private String chose, choseDate, choseTime;

    /**
     * 选择的时间
     */
    private Date mChioceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        //获取传递过来的对象
        mReqParkingRealStatusRecord = (ReqParkingRealStatusRecord) getIntent().getSerializableExtra("ReqParkingRealStatusRecord");
        // The limit is a count of minutes and must be a plain decimal integer string for
        // Integer.parseInt; it is final so the click listener below can capture it.
        final int maxTime=Integer.parseInt(mReqParkingRealStatusRecord.getMaxTimeLimit());
        //确定按钮监听
        select_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mChioceTime stays null until a wheel has finished scrolling at least once, and
                // is null again if the last built string failed to parse; in both cases only the
                // prompt below is shown.
                if (mChioceTime!=null){
                    if (mChioceTime.after(new Date())) {
                    LogUtil.d((int) ((mChioceTime.getTime() - new Date().getTime()) / (60 * 1000)) + "");
                    // Minutes ahead are truncated by integer division and must be strictly below
                    // maxTime. With maxTime 60, a choice 59.9 minutes ahead gives 59 and is
                    // accepted; one 60.5 minutes ahead gives 60 and is rejected.
                    if ((int) ((mChioceTime.getTime() - new Date().getTime()) / (60 * 1000))<maxTime){
                        // The Date goes back to the caller with result code 1001 under the key
                        // "TIME".
                        setResult(1001, new Intent().putExtra("TIME", mChioceTime));
                        finish();
                    }else {
                        ActivityToTime.this.showToast("最大只能预约"+maxTime+"分钟以内的时间！");
                    }

                }else {
                    ActivityToTime.this.showToast("请选择在当前时间之后的时间!");
                }
                }else {
                    ActivityToTime.this.showToast("请选择时间！");
                }
            }
        });
    }

    @Override
    protected void init() {
        // The inflater must be set before getDataPick runs, because getDataPick inflates the wheel
        // layout with it.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        datePicker = (LinearLayout) findViewById(R.id.date_picker);
        datePicker.addView(getDataPick());
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilding the picker resets all three wheels to the current date and time;
                // mChioceTime keeps its last value until a wheel is scrolled again.
                datePicker.removeAllViews();
                datePicker.removeAllViewsInLayout();
                datePicker.addView(getDataPick());
                datePicker.invalidate();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    public void choosedate(View view){


    }


    private ReqParkingRealStatusRecord mReqParkingRealStatusRecord;

    // 日期选项
    public View getDataPick() {
        // Reads the current time once and uses it both to size the day wheel and to position every
        // wheel.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get the 1-based month that getDay and the
        // "yyyy-MM-dd" parser in reckonTime expect; in March get returns 2 and mMonth becomes 3.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DATE);
        choseDate = mYear + "-" + mMonth + "-" + mDay;
        int curYear = mYear;
        int curMonth = mMonth;
        int curDate = mDay;
        view = inflater.inflate(R.layout.wheel_date_picker, null);
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel runs from 1 to the length of the current month, for example 1 to 30 for a
        // 30-day month, and is cyclic, so it wraps from the last day back to 1.
        initDay(curYear, curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        min = (WheelView) view.findViewById(R.id.min);
        // Hour wheel values run 0 to 23, so the index equals the hour.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        min.setViewAdapter(hourAdapter);
        min.setCyclic(true);
        min.addScrollingListener(scrollListener);

        sec = (WheelView) view.findViewById(R.id.sec);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteAdapter.setLabel("分");
        sec.setViewAdapter(minuteAdapter);
        sec.setCyclic(true);
        sec.addScrollingListener(scrollListener);

        day.setVisibleItems(7);
        min.setVisibleItems(7);
        sec.setVisibleItems(7);
        // Day values start at 1 while indexes start at 0, so today's day d sits at index d - 1;
        // the listener adds the 1 back.
        day.setCurrentItem(curDate - 1);

        // Uses the same index-equals-hour mapping as the adapter above.
        min.setCurrentItem(new Date().getHours());
        // Minute values run 0 to 59, so the index equals the minute.
        sec.setCurrentItem(c.get(Calendar.MINUTE));

        // Calendar.HOUR is the 12-hour field, so this log line can differ from the 24-hour value
        // on the hour wheel.
        LogUtil.d(c.get(Calendar.HOUR) + ":" + c.get(Calendar.MINUTE));
        return view;
    }


    // 日、时、分滚动结束时监听
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Converts indexes back to values. Hour index 13 and minute index 5 give "13:5".
            choseTime = min.getCurrentItem() + ":" + sec.getCurrentItem();
            // After the 15th, a picked day earlier than today is read as that day of next month.
            // With today the 20th of month 5, index 2 (day 3) gives month 6 day 3, while index 24
            // (day 25) stays in month 5. From the 15th down, every pick stays in the current
            // month.
            if (mDay > 15)// 在此作出限制，只显示当前日期多一个月的日期
                if (day.getCurrentItem() + 1 < mDay)
                    choseDate = mYear + "-" + (mMonth + 1) + "-"
                            + (day.getCurrentItem() + 1);
                else
                    choseDate = mYear + "-" + mMonth + "-"
                            + (day.getCurrentItem() + 1);
            else
                choseDate = mYear + "-" + mMonth + "-"
                        + (day.getCurrentItem() + 1);
            chose = choseDate + " " + choseTime;
            // reckonTime stores the parsed Date in mChioceTime, which the confirm button reads.
            reckonTime(chose);
        }
    };
    /**
     * Whole minutes from now to the last future choice that reckonTime parsed.
     */
    private long betweenMM;

    /**
     * Parses chose into mChioceTime and returns minutes until it. A past time returns 30 and
     * leaves betweenMM alone. A future time stores and returns the whole minutes ahead, so 90
     * seconds gives 1. A parse failure leaves mChioceTime null and returns the previous betweenMM.
     */
    private long reckonTime(String chose) {
        // SimpleDateFormat is lenient by default, so unpadded month, day, hour and minute fields
        // parse, and a month of 13 rolls over into January of the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mChioceTime = null;
        Date currentTime = new Date();
        try {
            mChioceTime = sdf.parse(chose);
            if (mChioceTime.getTime() < currentTime.getTime() ) {
                long millisecond = 30;
                return millisecond;
            } else {
                long ds = mChioceTime.getTime() - currentTime.getTime();
                long nm = 1000 * 60;
                betweenMM = ds / nm;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return betweenMM;
    }

    /**
     * Installs a day adapter running from 1 to the number of days in year arg1 and 1-based month
     * arg2.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1,
                getDay(arg1, arg2), "%02d");
        dayAdapter.setLabel("日");
        day.setViewAdapter(dayAdapter);
    }

    private int getDay(int year, int month) {
        boolean flag = false;
        String curryear = String.valueOf(year);
        // A year divisible by 4 starts as leap. For a year whose last two digits are "00"
        // (substring(2, 4) assumes four digits), only one divisible by 400 stays leap, so 2000
        // gets 29 February days and 1900 gets 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        // 整百年份须能被400整除才是闰年
        if ((curryear.substring(2, 4).indexOf("00")) == 0)
            if (year % 400 == 0)
                flag = true;
            else
                flag = false;

        // Any month not matched below, including 4, 6, 9 and 11, keeps 30 days.
        int day = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;

            case 2:
                if (flag)
                    day = 29;
                else
                    day = 28;
                break;
        }
        return day;
    }


}
