/*
 * Completion screen shown after adding a resident. init sets the title, raises the shared
 * Constant.isNeedRefresh flag and passes AddResidentsActivity to
 * AxdApplication.clearSpecifyActivities. The complete button only finishes this activity.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_notice)
public class MessageNoticeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_complete)
    private Button btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MessageNoticeActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("添加住户");
        // Set as soon as init runs, so the flag is raised even if the user leaves by the back key
        // without pressing the button.
        Constant.isNeedRefresh=true;
        AxdApplication.clearSpecifyActivities(new Class[]{AddResidentsActivity.class});
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the complete button is handled; clicks from any other view id fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.btn_complete:
                finish();
                break;
        }
    }
}
