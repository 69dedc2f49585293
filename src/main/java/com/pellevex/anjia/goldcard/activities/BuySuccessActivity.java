/*
 * Purchase-success screen shown after a gold card is bought: on init it marks the cached user as
 * VIP, sets a handled flag, closes the pay screen and shows the price read from shared preferences
 * along with the current time.
 */
package com.pellevex.anjia.goldcard.activities;

import android.os.Bundle;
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

import java.text.DecimalFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_success)
public class BuySuccessActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.bt_back)
    private Button                  btnBack;
    @ViewInject(R.id.tv_buy_gold_card_price)
    private TextView                tvPrice;
    @ViewInject(R.id.tv_buy_gold_card_time)
    private TextView                tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(BuySuccessActivity.this);
        interceptorUserLogin(BuySuccessActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(BuySuccessActivity.this);
    }

    @Override
    protected void init() {
        UserDto mUserDto = reqUserInfo();
        // Writes only when the stored user is not yet VIP, and persists under a per-user key so
        // that later reads see vip == 1.
        if(null != mUserDto && mUserDto.getVip() != 1) {
            mUserDto.setVip(1);
            SharedPreferencesUtil.write("user_" + mUserDto.getUserName(),
                    "userInfo", mUserDto);
        }
        SharedPreferencesUtil.write("AXD","handleResult",true);
        // Removes any GoldCardPayActivity still in the application's activity list, so going back
        // does not land on the payment page.
        AxdApplication.clearSpecifyActivities(new Class[]{GoldCardPayActivity.class});
        this.setTitle("购买成功");
        btnBack.setOnClickListener(this);
        GoldCardTypeDto dto = SharedPreferencesUtil.read("AXD", "money", GoldCardTypeDto.class, null);
        // Price and time stay at the layout defaults when nothing was stored under "money".
        if(dto!=null){
            // Two decimals, then a trailing ".00" is dropped: a price of 30 shows "30", while 12.5
            // stays "12.50".
            DecimalFormat df=new DecimalFormat("######0.00");
            String money = df.format(dto.getPrice());
            if(money.contains(".00")){
                money = money.replace(".00","");
            }
            tvPrice.setText(money);
            // The current time is passed in seconds (milliseconds / 1000).
            tvTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", new Date().getTime() / 1000));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

}
