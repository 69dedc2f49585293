/*
 * Shows an operation guide with three tabs, Bluetooth, Wi-Fi and authorization, each a TextView
 * paired with a ScrollView of help content. A tap on a tab goes through onClick to showImgHelp,
 * which restyles all three tabs and toggles panel visibility so just the chosen panel shows. The
 * activity runs the login check when created and stays registered with AxdApplication until it is
 * destroyed.
 */
package com.pellevex.anjia.lock.searchlock.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseAutoLayoutActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_operation_guide)
public class OperationGuideActivity extends BaseAutoLayoutActivity implements View.OnClickListener{
    @ViewInject(R.id.tv_bluetooth)
    private TextView tv_bluetooth;
    @ViewInject(R.id.tv_wifi)
    private TextView tv_wifi;
    @ViewInject(R.id.tv_authorization)
    private TextView tv_authorization;
    @ViewInject(R.id.sv_bluetooth)
    private ScrollView sv_bluetooth;
    @ViewInject(R.id.sv_wifi)
    private ScrollView sv_wifi;
    @ViewInject(R.id.sv_authorization)
    private ScrollView sv_authorization;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OperationGuideActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Only the three tab views get this listener; the panels take no clicks.
        setTitle("操作引导");
        tv_bluetooth.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        tv_authorization.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three tabs fall through and change nothing.
        switch (v.getId()){
            case R.id.tv_authorization:
                showImgHelp(tv_authorization,sv_authorization);
                break;
            case R.id.tv_bluetooth:
                showImgHelp(tv_bluetooth,sv_bluetooth);
                break;
            case R.id.tv_wifi:
                showImgHelp(tv_wifi,sv_wifi);
                break;
        }
    }
    private void showImgHelp(TextView tv,ScrollView sv){
        // Every tab is reset to grey text on a light background and every panel hidden before the
        // chosen one is styled, so the highlight set last is the only one left; a later call with
        // another tab moves it.
        tv_bluetooth.setTextColor(Color.parseColor("#BABABA"));
        tv_wifi.setTextColor(Color.parseColor("#BABABA"));
        tv_authorization.setTextColor(Color.parseColor("#BABABA"));
        tv_bluetooth.setBackgroundColor(Color.parseColor("#F7F7F7"));
        tv_wifi.setBackgroundColor(Color.parseColor("#F7F7F7"));
        tv_authorization.setBackgroundColor(Color.parseColor("#F7F7F7"));
        sv_bluetooth.setVisibility(View.GONE);
        sv_wifi.setVisibility(View.GONE);
        sv_authorization.setVisibility(View.GONE);
        // The chosen tab gets white text on an orange background, and its panel becomes VISIBLE.
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundColor(Color.parseColor("#FFA05F"));
        sv.setVisibility(View.VISIBLE);
    }
}
