/*
 * Confirmation screen shown after a payment. It reads the amount and an optional paid-through date
 * from the "AXD" preferences and shows the current time as the payment time. Both buttons open the
 * next screen and close this one: back goes to PropertyCostActivity and confirm goes to
 * HistoryBillActivity.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_complete)
public class PayCompleteActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_pay_amount)                                                     //支付金额
    private TextView tv_pay_amount;
    @ViewInject(R.id.tv_pay_date)
    private TextView tv_pay_date;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.back_layout)
    private LinearLayout back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PayCompleteActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付完成");
        // Defaults to an empty string, so the amount is blank if newPropertyFee was never written.
        String price = SharedPreferencesUtil.read("AXD","newPropertyFee",String.class,"");
        String paidDate = SharedPreferencesUtil.read("AXD","paidDate",String.class,"");
        // The current milliseconds are divided by 1000 to get seconds; the time shown is when this
        // screen opens, not a stored payment time.
        String payDate = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",new Date().getTime()/1000);
        tv_pay_amount.setText(price);
        tv_pay_date.setText(payDate);
        // The paid-through row is hidden when paidDate is missing or empty.
        if(TextUtils.isEmpty(paidDate)){
            ll_content.setVisibility(View.GONE);
        }else{
            ll_content.setVisibility(View.VISIBLE);
            tv_date.setText(paidDate);
        }
        btn_confirm.setOnClickListener(this);
        back_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                // finish after startActivity removes this screen, so going back from the next
                // screen does not return here.
                startActivity(new Intent(this,PropertyCostActivity.class));
                finish();
                break;
            case R.id.btn_confirm:
                startActivity(new Intent(this,HistoryBillActivity.class));
                finish();
                break;
        }
    }

}
