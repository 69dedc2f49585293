/*
 * Lets the user pick how long an entrance authorization lasts and returns the choice to the
 * calling screen. Six option rows and their check boxes share one click handler. For a preset, it
 * checks exactly one box, refreshes the save button through setButton and stores a label in time.
 * The custom option instead reveals a date row. Its picker, selectTime, writes a year/month/day
 * string into time once the date passes its checks. Save puts time into a Bundle stored under
 * "bundle" and finishes with result code 1.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择门禁期限
 */
@ContentView(R.layout.activity_mandate)
public class MandateActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_save)
    private Button btnSave;//保存
    @ViewInject(R.id.ll_permanent)
    private LinearLayout llPermanent;//永久及内部布局
    @ViewInject(R.id.cb_permanent)
    private AnimCheckBox cbPermanent;//永久
    @ViewInject(R.id.ll_two_year)
    private LinearLayout llTwoYear;//两年及内部布局
    @ViewInject(R.id.cb_two_year)
    private AnimCheckBox cbTwoYear;//两年
    @ViewInject(R.id.ll_one_year)
    private LinearLayout llOneYear;//一年及内部布局
    @ViewInject(R.id.cb_one_year)
    private AnimCheckBox cbOneYear;//一年
    @ViewInject(R.id.ll_half_year)
    private LinearLayout llHalfYear;//半年及内部布局
    @ViewInject(R.id.cb_half_year)
    private AnimCheckBox cbHalfYear;//半年
    @ViewInject(R.id.ll_three_monthly)
    private LinearLayout llThreeMonthly;//三个月及内部布局
    @ViewInject(R.id.cb_three_monthly)
    private AnimCheckBox cbThreeMonthly;//三个月
    @ViewInject(R.id.ll_custom)
    private LinearLayout llCustom;//自定义及内部布局
    @ViewInject(R.id.cb_custom)
    private AnimCheckBox cbCustom;//自定义
    @ViewInject(R.id.ll_expire_time)
    private LinearLayout llExpireTime;//过期时间

    @ViewInject(R.id.tv_year)
    private TextView tvYear;//年
    @ViewInject(R.id.tv_momths)
    private TextView tvMomths;//月
    @ViewInject(R.id.tv_date)
    private TextView tvDate;//日
    /**
     * Holds either one of the preset labels or a "year/month/day" string from selectTime, and is
     * null until a choice is made. The custom branch in onClick uses the slash to tell these two
     * kinds apart.
     */
    private String time = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MandateActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("授权期限");
        // Both the rows and the boxes are wired, so tapping either one selects the option; each
        // row shares a case with its box in onClick.
        llPermanent.setOnClickListener(this);
        llTwoYear.setOnClickListener(this);
        llOneYear.setOnClickListener(this);
        llHalfYear.setOnClickListener(this);
        llThreeMonthly.setOnClickListener(this);
        llCustom.setOnClickListener(this);

        cbPermanent.setOnClickListener(this);
        cbTwoYear.setOnClickListener(this);
        cbOneYear.setOnClickListener(this);
        cbHalfYear.setOnClickListener(this);
        cbThreeMonthly.setOnClickListener(this);
        cbCustom.setOnClickListener(this);

        btnSave.setOnClickListener(this);
        // The expire-time row only matters for the custom option; setButton shows it while custom
        // is checked and hides it otherwise.
        llExpireTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends whatever time holds, including null, under the key "time" inside a nested
            // Bundle. The caller reads it with getBundleExtra("bundle") after receiving result
            // code 1.
            case R.id.btn_save://保存
                Intent intent = new Intent(this,AuthorizationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                intent.putExtra("bundle", bundle);
                setResult(1, intent);
                finish();
                break;
            case R.id.cb_permanent:
            case R.id.ll_permanent://永久
                // Every option case checks its own box and clears the other five, so at most one
                // box stays checked. setButton must run after the boxes change because it reads
                // their checked state.
                cbPermanent.setChecked(true);
                cbTwoYear.setChecked(false);
                cbOneYear.setChecked(false);
                cbHalfYear.setChecked(false);
                cbThreeMonthly.setChecked(false);
                cbCustom.setChecked(false);
                setButton();
                time = "永久";
                break;
            case R.id.cb_two_year:
            case R.id.ll_two_year://两年
                cbPermanent.setChecked(false);
                cbTwoYear.setChecked(true);
                cbOneYear.setChecked(false);
                cbHalfYear.setChecked(false);
                cbThreeMonthly.setChecked(false);
                cbCustom.setChecked(false);
                setButton();
                time = "两年";
                break;
            case R.id.cb_one_year:
            case R.id.ll_one_year://一年
                cbPermanent.setChecked(false);
                cbTwoYear.setChecked(false);
                cbOneYear.setChecked(true);
                cbHalfYear.setChecked(false);
                cbThreeMonthly.setChecked(false);
                cbCustom.setChecked(false);
                setButton();
                time = "一年";
                break;
            case R.id.cb_half_year:
            case R.id.ll_half_year://半年
                cbPermanent.setChecked(false);
                cbTwoYear.setChecked(false);
                cbOneYear.setChecked(false);
                cbHalfYear.setChecked(true);
                cbThreeMonthly.setChecked(false);
                cbCustom.setChecked(false);
                setButton();
                time = "半年";
                break;
            case R.id.cb_three_monthly:
            case R.id.ll_three_monthly://三个月
                cbPermanent.setChecked(false);
                cbTwoYear.setChecked(false);
                cbOneYear.setChecked(false);
                cbHalfYear.setChecked(false);
                cbThreeMonthly.setChecked(true);
                cbCustom.setChecked(false);
                setButton();
                time = "三个月";
                break;
            case R.id.cb_custom:
            case R.id.ll_custom://自定义
                cbPermanent.setChecked(false);
                cbTwoYear.setChecked(false);
                cbOneYear.setChecked(false);
                cbHalfYear.setChecked(false);
                cbThreeMonthly.setChecked(false);
                cbCustom.setChecked(true);
                setButton();
                // Custom drops an earlier preset time here. time stays null until selectTime
                // accepts a date; an accepted custom date is kept.
                if (time != null && !time.contains("/")) {
                    time = null;
                }
                break;
            case R.id.ll_expire_time://过期时间
                // Opens the date picker; setButton shows this row only while the custom box is
                // checked.
                selectTime();
                break;
            default:
                break;
        }
    }

    /**
     * 自定义时间选择器
     */
    private void selectTime() {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();//获取当前时间
        int initYear = c.get(Calendar.YEAR); // 获取年
        int initMonth = c.get(Calendar.MONTH); // 获取月
        int initDay = c.get(Calendar.DAY_OF_MONTH); // 获取日

        //创建一个日期选择框，显示在当前Activity，以当前时间作为初始时间，重写onDateSet方法，选择好时间后回调
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            //dp为日期选择控件，year为选择后的年份，mounth为选择后的月份,day为选择后的日
            @Override
            public void onDateSet(DatePicker dp, int year, int mounth, final int day) {

                // DatePicker months run from 0 to 11, hence the +1; for example, month index 2
                // becomes "3". The chosen day is parsed at midnight local time.
                final Date formDate = DateUtil.parseDate(year + "-" + (mounth + 1) + "-" + day+" 00:00:00","yyyy-MM-dd HH:mm:ss");
                if (formDate == null) {
                    showToast("请选择有效期截止时间");
                    return;
                }
                // Rejects any day before today. Today's midnight plus 24 hours is still after the
                // current time, so today passes. Yesterday's midnight plus 24 hours equals today's
                // midnight, which has already passed, so yesterday is refused.
                if (formDate.getTime()+86400000L<=new Date().getTime())
                {
                    showToast("请选择有效期截止时间");
                    return;
                }
                try
                {
                    long selected = formDate.getTime();
                    long now = System.currentTimeMillis();
                    // Counts whole days from now to the chosen midnight, truncated toward zero.
                    // For today the difference is negative but under one day, so days is 0.
                    long days = (selected - now)/1000/60/60/24;
                    // 65536 days is about 179 years. A date that far ahead is refused, and both
                    // time and the labels stay unchanged.
                    if (days>=65536)
                    {
                        showToast("截止时间超过了最大范围，请选择有效的截止时间");
                    }else
                    {
                        tvYear.setText(year + "");
                        tvMomths.setText((mounth + 1) + "");
                        tvDate.setText(day + "");
                        // The string is slash-separated and unpadded; for example, month index 0
                        // and day 5 give ".../1/5". The '/' is what the custom branch in onClick
                        // checks to keep this value when custom is tapped again.
                        time = year + "/" + (mounth + 1) + "/" + day;
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, initYear, initMonth, initDay).show();
    }
    /**
     * Disables the save button and gives it the inactive background when no box is checked.
     * Otherwise it enables the button and shows the expire-time row only while custom is checked.
     * In the disabled case the row's visibility is left as it was.
     */
    public void setButton() {

        if ((!cbPermanent.isChecked()) && (!cbTwoYear.isChecked()) && (!cbOneYear.isChecked()) && (!cbHalfYear.isChecked()) && (!cbThreeMonthly.isChecked())&&!cbCustom.isChecked()) {
            btnSave.setEnabled(false);
            btnSave.setBackgroundResource(R.drawable.register_button_un_shape);
        } else {
            btnSave.setEnabled(true);
            btnSave.setBackgroundResource(R.drawable.register_button_shape);
            if (cbCustom.isChecked()) {
                llExpireTime.setVisibility(View.VISIBLE);
            }else {
                llExpireTime.setVisibility(View.GONE);
            }
        }
    }
}
