/*
 * Lets the user pick one of two lock setup paths: the WiFi tile opens ConnectWifiActivity, the
 * other tile opens SearchLockActivity, and a right-hand title action opens OperationGuideActivity.
 * The screen registers itself with AxdApplication in init and removes itself in onDestroy, so each
 * registration is matched by one removal.
 */
package com.pellevex.anjia.wifilock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.searchlock.activities.OperationGuideActivity;
import com.pellevex.anjia.lock.searchlock.activities.SearchLockActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_lock)
public class SelectLockActivity extends BaseActivity {
    @ViewInject(R.id.rl_WiFi)
    private RelativeLayout rl_WiFi;
    @ViewInject(R.id.rl_bloote)
    private RelativeLayout rl_bloote;

    @Override
    protected void init() {
        // Paired with removeActivity in onDestroy; moving only one of the two calls breaks that
        // pairing.
        AxdApplication.addActivity(this);
        setTitle("选择锁类型");//设置标题
        setRightTitle("操作引导", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectLockActivity.this,OperationGuideActivity.class);
                startActivity(intent);
            }
        });//设置右侧文本属性
        rl_WiFi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile starts its target screen on top of this one without finishing it, so
                // Back returns here.
                startActivity(new Intent(SelectLockActivity.this,ConnectWifiActivity.class));
            }
        });
        rl_bloote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectLockActivity.this, SearchLockActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the registry keeps this activity until its own teardown
        // has run.
        AxdApplication.removeActivity(this);
    }
}
