/*
 * Shows the completion screen after a self-service wash payment. init binds the button, and a tap
 * opens the wash order detail screen and finishes this one, so Back skips it.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseAutoLayoutActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 自助洗车机支付成功界面
 */

@ContentView(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseAutoLayoutActivity implements View.OnClickListener{

    @ViewInject(R.id.pay_success_btn)
    private Button paySuccessBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    private void initUi() {
        setTitle("支付完成");
    }

    @Override
    protected void init() {
        // Binds the button here because this activity is its only click listener.
        paySuccessBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(PaySuccessActivity.this, SelfHelpWashOrderDetailActivity.class));
        finish();
    }
}
