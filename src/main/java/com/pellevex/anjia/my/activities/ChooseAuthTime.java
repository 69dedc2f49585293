/*
 * Lets a logged-in user pick the date on which a car's authorization ends, then opens the QR-code
 * screen with that end time. init reads the car passed in the launching Intent and closes the
 * screen at once if the car or its plate is absent. It then wires the confirm button and calls
 * initDatePicker, which seeds both date strings with today. The confirm handler compares the
 * picked date with today and passes on the plate joined to the last millisecond of the picked day.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_auth_time)
public class ChooseAuthTime extends BaseActivity {

    @ViewInject(R.id.datePicker)
    private DatePicker datePicker; // 日历控件
    /**
     * Picked date as year-month-day with a one-based, unpadded month and day; the picker listener
     * keeps it current, and confirm rebuilds it from the picker.
     */
    private String choseDate;
    /**
     * Today's date in the same format, set once in initDatePicker and used as the lower bound on
     * confirm.
     */
    private String currentDate;
    @ViewInject(R.id.tv_desc)
    private TextView tvDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ChooseAuthTime.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("选择时间");
        final UserCarDto userCarDto = (UserCarDto) getIntent().getSerializableExtra("userCarDto");
        if(userCarDto==null || !StringUtils.hasLength(userCarDto.getLicense_plate_number())){
            showToast("未获取到车牌");
            finish();
            return;
        }
        tvDesc.setText("请选择【" + userCarDto.getLicense_plate_number() + "】授权到期时间");
        setRightTitle("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so index 0 becomes 1; SimpleDateFormat parsing
                // accepts the unpadded single-digit fields.
                choseDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(); // 获取datepicker控件的时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date chioceTime = null;
                Date currentTime = null;
                try {
                    chioceTime = sdf.parse(choseDate);
                    currentTime = sdf.parse(currentDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(chioceTime==null){
                    showToast("操作异常，请重试");
                    finish();
                    return;
                }
                // Both strings parse to local midnight, so picking today passes, while any earlier
                // day is refused and the screen stays open.
                if(chioceTime.getTime()<currentTime.getTime()){
                    showToast("选择的时间不能小于当前时间!");
                }else{
                    long timeMillion = chioceTime.getTime();
                    // Adds one day minus one millisecond: midnight plus 86,400,000 - 1 gives
                    // 23:59:59.999 of the picked day in the default time zone.
                    long chioceVaildTime = timeMillion + 24 * 60 * 60 * 1000 - 1;
                    Intent intent = new Intent(ChooseAuthTime.this,CreateAuthQRCodeActivity.class);
                    intent.putExtra("userCarDto",userCarDto);
                    // The payload is the plate, a '#', then that end-of-day time in epoch
                    // milliseconds.
                    intent.putExtra("qrinfo",userCarDto.getLicense_plate_number() + "#" + chioceVaildTime);
                    startActivity(intent);
                }
            }
        });
        initDatePicker();
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonthOfYear = calendar.get(Calendar.MONTH);
        int mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        choseDate = mYear + "-" + (mMonthOfYear+1) + "-" + mDayOfMonth;
        currentDate = mYear + "-" + (mMonthOfYear+1) + "-" + mDayOfMonth;
        datePicker.init(mYear, mMonthOfYear, mDayOfMonth, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                choseDate = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
            }
        });
    }
}
