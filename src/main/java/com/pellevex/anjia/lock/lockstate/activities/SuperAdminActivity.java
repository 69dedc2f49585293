/*
 * Menu screen for a lock's super administrator: it shows the battery level from the "power" extra
 * as a bar and a percentage, and opens the add-user, temporary-password and unlock-record screens.
 * Each target is passed only the extra it uses, bleMac or cerCode, copied from this screen's own
 * intent.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

public class SuperAdminActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    RelativeLayout rl_add_use, rl_temporary_pwd,lock_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_admin);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SuperAdminActivity.class, savedInstanceState);
        initView();

    }


    @Override
    protected void init() {

    }

    private void initView() {

        String cerCode = getIntent().getStringExtra("cerCode");
        rl_add_use = (RelativeLayout) findViewById(R.id.rl_add_use);
        rl_temporary_pwd = (RelativeLayout) findViewById(R.id.rl_temporary_pwd);
        titleTv = (TextView) findViewById(R.id.tiele_title);
        titleTv.setText("超级管理员");
        lock_record= (RelativeLayout) findViewById(R.id.rl_unlocking_record);
        lock_record.setOnClickListener(this);
        rl_add_use.setOnClickListener(this);
        rl_temporary_pwd.setOnClickListener(this);
        BatteryView view = (BatteryView) findViewById(R.id.battery_view);
        // A missing "power" extra gives 0, so both the bar and the text show 0%.
        int power  = getIntent().getIntExtra("power",0);
        view.setmPower(power);
        ((TextView)findViewById(R.id.battery_txt)).setText(power+"%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id not handled below, so such a click starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_add_use:
                intent = new Intent(SuperAdminActivity.this, AddNewUserActivity.class);
                intent.putExtra("bleMac", getIntent().getStringExtra("bleMac"));
                break;
            case R.id.rl_temporary_pwd:
                intent = new Intent(SuperAdminActivity.this, TemporaryActivity.class);
                intent.putExtra("cerCode", getIntent().getStringExtra("cerCode"));
                break;
            case R.id.rl_unlocking_record:
                intent = new Intent(SuperAdminActivity.this, LockRecordActivity.class);
                intent.putExtra("bleMac",getIntent().getStringExtra("bleMac"));
                break;
        }
        if (intent != null)
            startActivity(intent);
    }
}
