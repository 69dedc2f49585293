/*
 * Exchange-success screen: it marks the cached user as VIP, sets a handled flag, and renders the
 * card passed in the "convertDto" extra, namely its price, savings, validity length, use-by date
 * and face value, plus the code from the "convertCode" extra. The back button also closes
 * GoldCardConvertActivity.
 */
package com.pellevex.anjia.goldcard.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：兑换成功
 *
 */
@ContentView(R.layout.activity_exchange_success)
public class ExchangeSuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_back_check)
    private Button btn_back_check;

    @ViewInject(R.id.tv_exchange_date)
    private TextView tvExchangeDate;

    @ViewInject(R.id.tv_valid_day)
    private TextView tvValidDay;

    @ViewInject(R.id.tv_price)
    private TextView tvPrice;

    @ViewInject(R.id.tv_face_money)
    private TextView tvFaceMoney;

    @ViewInject(R.id.tv_exchange_code)
    private TextView tvExchangeCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(ExchangeSuccessActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        this.setTitle("兑换成功");
        btn_back_check.setOnClickListener(this);
        initView();
    }
    private void initView(){
        UserDto mUserDto = reqUserInfo();
        // Same VIP update as after a purchase: it is persisted only when the user is not yet VIP.
        if(null != mUserDto && mUserDto.getVip() != 1) {
            mUserDto.setVip(1);
            SharedPreferencesUtil.write("user_" + mUserDto.getUserName(),
                    "userInfo", mUserDto);
        }
        SharedPreferencesUtil.write("AXD","handleResult",true);
        GoldCardTypeDto dto = (GoldCardTypeDto) getIntent().getSerializableExtra("convertDto");

        if(dto!=null){
            // Amounts keep two decimals unless they are whole: a price of 30 shows "¥30", while
            // 12.5 shows "¥12.50".
            DecimalFormat df=new DecimalFormat("######0.00");
            String money = df.format(dto.getPrice());
            if(money.contains(".00")){
                money = money.replace(".00","");
            }
            tvPrice.setText("¥"+money);
            StringBuilder sb = new StringBuilder();
            // Savings are face value minus price: a face value of 50 and a price of 30 give
            // "20.00", shown as "20".
            String money1 = df.format(dto.getFaceValue() - dto.getPrice());
            sb.append("(立省");
            if(money1.contains(".00")){
                money1 = money1.replace(".00","");
            }
            sb.append(money1);
            sb.append("元)有效期");
            // With a period type, the text gets the period and its unit ("DAY" means days, any
            // other value means months) and the use-by date is today plus that period, e.g. DAY
            // with 7 gives today + 7 days; without one, both texts fall back to unknown or generic
            // wording.
            if(StringUtils.hasLength(dto.getPeriodType())){
                sb.append(dto.getUsefulPeriod());
                sb.append(dto.getPeriodType().equals("DAY") ? "天" : "个月");
                Calendar calendar = Calendar.getInstance();
                if(TextUtils.equals("DAY",dto.getPeriodType())) {
                    calendar.add(Calendar.DAY_OF_MONTH, dto.getUsefulPeriod());
                }else {
                    calendar.add(Calendar.MONTH, dto.getUsefulPeriod());
                }
                tvExchangeDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd", calendar.getTime()) + "日前进行使用");
            }else {
                tvExchangeDate.setText("近期进行使用");
                sb.append("未知");
            }
            tvValidDay.setText(sb.toString());
            // Face value is appended unformatted, unlike price and savings.
            tvFaceMoney.setText(dto.getFaceValue() +"元停车金额");
        }
        // Set even when no card was passed, so the code line always shows.
        tvExchangeCode.setText("根据您使用的兑换码"+getIntent().getStringExtra("convertCode")+"可相应兑换成");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_check:
                // Closes the convert screen too, so finishing does not return to it.
                AxdApplication.clearSpecifyActivities(new Class[]{GoldCardConvertActivity.class});
                finish();
                break;
        }
    }
}
