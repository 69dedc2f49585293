/*
 * Shows the screen that follows a finished registration and offers two ways on: OpenEccActivity or
 * the main screen. Each way starts its activity and then finishes this one, so Back never returns
 * here. The activity adds itself to AxdApplication's activity list in onCreate and removes itself
 * in onDestroy.
 */
package com.pellevex.anjia.home.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_success)
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 去开ECC
     */
    @ViewInject(R.id.tv_to_open_ecc)
    TextView tv_to_open_ecc;
    /**
     * 去体验
     */
    @ViewInject(R.id.rl_to_exeprience)
    RelativeLayout rl_to_exeprience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own background to be drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
        // Paired with removeActivity in onDestroy, so the application's list holds this screen
        // only while it exists.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        // Both clickable views share the onClick handler below, which tells them apart by view id.
        tv_to_open_ecc.setOnClickListener(this);
        rl_to_exeprience.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_to_open_ecc:
                Intent toOpenEcc=new Intent(this, OpenEccActivity.class);
                startActivity(toOpenEcc);
                // Finishing after startActivity takes this screen off the back stack once the user
                // has chosen.
                finish();
                break;
            case R.id.rl_to_exeprience:
                // AxdApplication prunes its tracked activities, given MainUI as the class array,
                // before a new MainUI is started.
                AxdApplication.clearSpecifyActivities(new Class[]{MainUI.class});
                Intent toMainUI=new Intent(RegisterSuccessActivity.this, MainUI.class);
                startActivity(toMainUI);
                finish();
                break;
            default:
                break;
        }
    }
}
