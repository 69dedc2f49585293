/*
 * Menu screen that forwards the lock's bleMac, cerCode and viaPwd, received as Intent extras, to
 * one of three password screens. init stores the extras and registers the click handler on the
 * three rows. Each click starts the chosen screen with the stored values and then finishes this
 * one.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.LockAdminPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.OpenLockPasswordActivity;
import com.pellevex.anjia.lock.lockmanage.fragment.TemporaryActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lockpasswordmanager)
public class LockPasswordManagerActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_open_lock_pwd)
    private RelativeLayout rl_open_lock_pwd;
    @ViewInject(R.id.rl_send_pwd)
    private RelativeLayout rl_send_pwd;
    @ViewInject(R.id.rl_update_admin_pwd)
    private RelativeLayout rl_update_admin_pwd;

    /**
     * Rebuilt on every click for whichever target was chosen; it carries nothing from one click to
     * the next.
     */
    private Intent intent;
    private String mac;
    private String cerCode;
    private String viaPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Extras are read once here; any that are absent come back null and are passed on as null.
        mac = getIntent().getStringExtra("bleMac");
        cerCode = getIntent().getStringExtra("cerCode");
        viaPwd=getIntent().getStringExtra("viaPwd");
        rl_update_admin_pwd.setOnClickListener(this);
        rl_open_lock_pwd.setOnClickListener(this);
        rl_send_pwd.setOnClickListener(this);

        setTitle("密码管理");
    }

    @Override
    public void onClick(View v) {
        // Every branch finishes this activity after starting the target, so pressing back on the
        // target screen skips this menu.
        switch (v.getId()) {
            case R.id.rl_open_lock_pwd:
                intent = new Intent(this, OpenLockPasswordActivity.class);
                intent.putExtra("bleMac", mac);
                intent.putExtra("cerCode", cerCode);
                intent.putExtra("viaPwd",viaPwd);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_send_pwd:
                // The temporary-password screen gets only bleMac and cerCode; viaPwd is not
                // forwarded here.
                intent = new Intent(this, TemporaryActivity.class);
                intent.putExtra("bleMac", mac);
                intent.putExtra("cerCode", cerCode);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_update_admin_pwd:
                intent = new Intent(this, LockAdminPasswordActivity.class);
                intent.putExtra("bleMac", mac);
                intent.putExtra("cerCode", cerCode);
                intent.putExtra("viaPwd",viaPwd);
                startActivity(intent);
                finish();
                break;

        }
    }
}
