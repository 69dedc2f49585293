/*
 * Confirms a parking space booking from one of two serialized extras. A paid booking,
 * EParkingPayDto, shows the fee and its times. A free booking, BookBerthDto, hides the fee row and
 * shows only its times; if both extras are present, the paid one wins. Either way the orderMsg
 * preference is set to true, which the search screen reads on restart to show its badge. The
 * single button closes the screen.
 */
package com.pellevex.anjia.epark.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.EParkingPayDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_subscribe_succeed)
public class SubscribeSucceedActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_berth_success_amount)
    private TextView tvAmount;

    @ViewInject(R.id.tv_berth_success_order_time)
    private TextView tvCreatTIme;

    @ViewInject(R.id.tv_berth_success_arrive)
    private TextView tvArrive;

    @ViewInject(R.id.tv_berth_success_arrive_time)
    private TextView tvArriveTime;

    private EParkingPayDto mEParkingPayDto;

    private BookBerthDto mBookBerthDto;

    @ViewInject(R.id.subscribe_money_layout)
    private LinearLayout subscribe_money_layout;

    @ViewInject(R.id.tishi_txt)
    private TextView tishiTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SubscribeSucceedActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // Both extras are read before initView, which chooses what to show from whichever one is
        // non-null.
        mEParkingPayDto = (EParkingPayDto) getIntent().getSerializableExtra("EParkingPayDto");
        mBookBerthDto = (BookBerthDto) getIntent().getSerializableExtra("BookBerthDto");
        initView();
    }

    private void initView() {
        // If neither extra is present, the texts stay as the layout defines them, but the orderMsg
        // flag is still written.
        if (mEParkingPayDto != null) {
            subscribe_money_layout.setVisibility(View.VISIBLE);
            // The fee is divided by 100.0 as a double, so 1500 shows as 15.0元 and 1550 as 15.5元.
            tvAmount.setText(mEParkingPayDto.getFee() / 100d + "元");
            tvCreatTIme.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mEParkingPayDto.getCreateDate()));
            // The arrival time view and the arrival view both show the booked time, in the same
            // format.
            tvArriveTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mEParkingPayDto.getBookTime()));
            tvArrive.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mEParkingPayDto.getBookTime()));
        } else if (mBookBerthDto != null) {
            subscribe_money_layout.setVisibility(View.GONE);
            tvCreatTIme.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mBookBerthDto.getCreateDate()));
            tvArriveTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mBookBerthDto.getArriveTime()));
            tvArrive.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mBookBerthDto.getArriveTime()));
        }
        // Written on every visit, so any booking turns on the badge on the search screen.
        SharedPreferencesUtil.write("AXD", "orderMsg", true);
    }

    @Override
    protected void init() {
        setTitle("预约成功");
        // Uses the injected button field declared below, so view injection must have finished
        // before init runs.
        button_sub_succeed.setOnClickListener(this);
    }

    @ViewInject(R.id.button_sub_succeed)
    Button button_sub_succeed;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sub_succeed:
                finish();
                break;
        }
    }
}
