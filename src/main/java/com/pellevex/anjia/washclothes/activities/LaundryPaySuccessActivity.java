/*
 * Confirmation screen after a laundry payment. It shows the amount that LaundryPayActivity saved
 * under "AXD"/"money", formatted to two decimals, together with the current time. On init it calls
 * the application's activity clearing with MainUI.class as the only class in the array, and the
 * confirm button opens WashClothesOrderActivity.
 */
package com.pellevex.anjia.washclothes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_laundry_pay_success)
public class LaundryPaySuccessActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.money_txt)
    private TextView moneyTxt;
    @ViewInject(R.id.date_txt)
    private TextView dateTxt;
    @ViewInject(R.id.btn_sure)
    private Button btnSure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(LaundryPaySuccessActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付完成");
        Class[] activityClass={MainUI.class};
        AxdApplication.clearAllActivitys(activityClass);
        // Falls back to 0 when nothing is stored, which is shown as "0.00元".
        double money = SharedPreferencesUtil.read("AXD", "money", Double.class, Double.valueOf(0));
        DecimalFormat df=new DecimalFormat("######0.00");
        moneyTxt.setText(df.format(money)+"元");
        // Current time in milliseconds divided by 1000, so whole seconds are passed to
        // coverDateFormat.
        dateTxt.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",new Date().getTime()/1000));
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btnSure is given this listener, so every click here comes from the confirm button.
        this.startActivity(new Intent(this,WashClothesOrderActivity.class));
    }
}
