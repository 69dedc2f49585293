/*
 * Screen with a single button routed to this activity's click handler. init() sets the title and
 * wires the button. onCreate runs BaseActivity's login interceptor and adds the activity to
 * AxdApplication's registry. onDestroy removes it, so it is registered only while alive.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发送成功
 */
@ContentView(R.layout.activity_acting_capture_success)
public class ActingCaptureSuccessActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.btn_look)
    private Button btnLook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ActingCaptureSuccessActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("发送成功");
        btnLook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, the same pattern the other screens use.
        switch (v.getId()){
            case R.id.btn_look: //查看订单
                break;
        }
    }
}
