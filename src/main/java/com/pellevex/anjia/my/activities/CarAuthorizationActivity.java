/*
 * Lets the user choose an end date for authorizing the car whose plate arrives in the "license"
 * extra, then opens CreateCodeActivity. That activity receives "license", a "time" date string and
 * a "qrinfo" string of the form license + "#" + milliseconds. The date picker callback and the
 * create button share the fields milliseconds and endTime. The picker sets them only for dates not
 * before today, and the button falls back to today when no valid date was chosen. Each end time is
 * the last millisecond of the chosen local day.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.SelectTimeUtil;
import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车授权界面
 */
@ContentView(R.layout.activity_car_authorization)
public class CarAuthorizationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_car_name)
    private TextView tvCarName;

    @ViewInject(R.id.btn_create)
    private Button btnCreate;

    @ViewInject(R.id.rl_time)
    private RelativeLayout rlTime;

    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    private String format="";
    private TimePickerView.Type type=null;

    //用户车牌名
    private String license=null;

    /**
     * Zero means no valid date has been picked yet, and the create branch then computes the end of
     * today instead.
     */
    private long milliseconds=0;

    /**
     * Null until a valid date is picked; the create branch then sends the text in tvTime, which
     * init sets to today.
     */
    private String endTime=null;

    //日期转换
    private SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd");

    private Date nowDate=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(CarAuthorizationActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("设置授权");

        rlTime.setOnClickListener(this);
        btnCreate.setOnClickListener(this);

        license=getIntent().getStringExtra("license");

        if (StringUtils.hasLength(license)){
            tvCarName.setText(license);
        }

        nowDate=new Date();

        // Today's date is shown as the default.
        tvTime.setText(sdf.format(nowDate));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_create:
                Intent intent=new Intent(this,CreateCodeActivity.class);
                intent.putExtra("license",license);

                if (StringUtils.hasLength(endTime)){
                    intent.putExtra("time",endTime);
                }else{
                    intent.putExtra("time",tvTime.getText().toString().trim());
                }

                if(milliseconds!=0){
                    intent.putExtra("qrinfo",license+"#"+milliseconds);
                }else{
                    Date date = null;
                    try {
                        // Round-tripping through sdf cuts the current time back to local midnight.
                        // Adding 86,400,000 − 1 then gives 23:59:59.999 of today, for example
                        // midnight M becomes M + 86,399,999.
                        date = sdf.parse(sdf.format(new Date()));
                        milliseconds=date.getTime()+ 1000 * 60 * 60 * 24 -1;
                        intent.putExtra("qrinfo",license+"#"+milliseconds);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                startActivity(intent);
                break;
            case R.id.rl_time:

                // The format must match the sdf pattern, because the callback parses the returned
                // string with sdf.
                type=TimePickerView.Type.YEAR_MONTH_DAY;
                format="yyyy/MM/dd";

                SelectTimeUtil.alertTimerPicker(this, type, format, new SelectTimeUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {

                        if (StringUtils.hasLength(date)){
                            Date chioceTime=null;
                            Date currentTime=null;

                            try {
                                chioceTime=sdf.parse(date);
                                // Today is also cut back to midnight, so picking today's date
                                // compares equal and is accepted. Only earlier days are rejected.
                                currentTime=sdf.parse(sdf.format(new Date()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if(chioceTime.getTime()<currentTime.getTime()){
                                showToast("选择的时间不能小于当前时间!");
                            }else{
                                // End of the chosen day, computed the same way as the default in
                                // the create branch.
                                milliseconds=chioceTime.getTime()+ 1000 * 60 * 60 * 24 -1;
                                tvTime.setText(date);

                                // Recording the date here makes the create button send this date
                                // instead of the text in tvTime.
                                endTime=date;
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
