/*
 * Shows the payment-success screen, with text views for the amount, the months paid and two more
 * fields, plus a confirm button, all bound from the activity_property_success layout. onCreate
 * runs the base class login check and registers the activity with AxdApplication, and onDestroy
 * unregisters it. init sets the title and makes this activity the button's click listener.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费 -> 支付成功
 */
@ContentView(R.layout.activity_property_success)
public class PropertyPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_money)
    private TextView tvMoney;//本次缴费金额
    @ViewInject(R.id.tv_apply)
    private TextView tvApply;
    @ViewInject(R.id.tv_capture)
    private TextView tvCapture;

    @ViewInject(R.id.tv_months)
    private TextView tvMonths;//缴费月数
    @ViewInject(R.id.btn_confirm)
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PropertyPaySuccessActivity.class, savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(PropertyPaySuccessActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(PropertyPaySuccessActivity.this);
    }

    @Override
    protected void init() {
        setTitle("支付成功");
        btnConfirm.setOnClickListener(PropertyPaySuccessActivity.this);
    }

    @Override
    public void onClick(View v) {
        // btnConfirm is the only view given this listener, in init.
        switch (v.getId()){
            case R.id.btn_confirm:
                break;
            default:
                break;
        }
    }
}
