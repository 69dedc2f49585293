/*
 * Menu of the user's devices with three rows. The smart-lock row checks login and API level before
 * opening the lock list, the entry-device row opens MyEntranceGuardActivity directly, and the
 * card-record row only shows a not-available toast.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.activity.MyEntranceGuardActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的设备列表
 */

@ContentView(R.layout.activity_my_devicelist)
public class MyDeviceListActivity extends BaseActivity {
    //智能锁
    @ViewInject(R.id.rl_lock)
    private RelativeLayout rl_lock;
    //出入设备
    @ViewInject(R.id.rl_device)
    private RelativeLayout rl_device;
    //巡航卡记录
    @ViewInject(R.id.rl_card_record)
    private RelativeLayout rl_card_record;

    /**
     * Captured from Build.VERSION.SDK_INT in init and read only by the lock-row handler.
     */
    private int version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyDeviceListActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    @Override
    protected void init() {
        setTitle("我的设备");
        version = Build.VERSION.SDK_INT;
        rl_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left null on the too-old branch so nothing starts after the toast.
                Intent intent = null;
                // Login is checked first: a logged-out user goes to LoginActivity whatever the API
                // level, and only a logged-in user gets the version check. For example, a
                // logged-in user on API 17 sees the toast, while on API 21 LockManagerListActivity
                // opens.
                if(Constant.isLogin){
                    if (version < 18) {
                        showToast("系统版本过低，无法使用");
                    }else{
                        intent = new Intent(MyDeviceListActivity.this,LockManagerListActivity.class);
                    }
                }else{
                    intent = new Intent(MyDeviceListActivity.this, LoginActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        rl_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyDeviceListActivity.this, MyEntranceGuardActivity.class));
            }
        });
        rl_card_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("该功能未开放");
            }
        });
    }
}
