/*
 * Shows the scanned lock passed in the "device" extra, lets the user name it and enter an admin
 * password, then starts ChangeLockPasswordActivity with the address, name and password as extras.
 * The activity is added to AxdApplication's list on create and removed on destroy.
 */
package com.pellevex.anjia.lock.homelock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.dto.BluetoothDto;
import com.pellevex.anjia.lock.lockstate.activities.ChangeLockPasswordActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加蓝牙门锁第一步：给搜索到的门锁起名并输入门锁的管理员密码，
 * 然后在下一步（ChangeLockPasswordActivity）通过蓝牙验证管理员密码并设置开锁密码。
 */
@ContentView(R.layout.activity_lock_info)
public class LockInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_lock_mac)
    private TextView tvLockMac;
    @ViewInject(R.id.et_lock_name)
    private EditText etLockName;
    @ViewInject(R.id.et_admin_pwd)
    private EditText etAdminPwd;
    @ViewInject(R.id.btn_next)
    private Button btnNext;
    private BluetoothDto device;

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
        setTitle("门锁信息");
        device = (BluetoothDto) getIntent().getSerializableExtra("device");
        // Finishing and returning here keeps the lines below from dereferencing a null device.
        if (device == null) {
            showToast("未找到门锁");
            finish();
            return;
        }
        tvLockMac.setText(device.getBlueName() + "\n" + device.getBlueAddress());
        etLockName.setText(device.getBlueName());
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        String lockName = etLockName.getText().toString().trim();
        String adminPwd = etAdminPwd.getText().toString().trim();
        if (TextUtils.isEmpty(lockName)) {
            showToast("请输入门锁名称");
        } else if (adminPwd.length() < 6 || adminPwd.length() > 8 || !TextUtils.isDigitsOnly(adminPwd)) {
            // Example: "12345" fails on length, "12a456" fails the digit check, and "123456"
            // passes.
            showToast("请输入6-8位数字管理员密码");
        } else {
            Intent intent = new Intent(this, ChangeLockPasswordActivity.class);
            // The extra keys mMac, lockName and adminPwd must match the keys the receiving
            // activity reads.
            intent.putExtra("mMac", device.getBlueAddress());
            intent.putExtra("lockName", lockName);
            intent.putExtra("adminPwd", adminPwd);
            // finish() is not called, so this screen stays on the back stack beneath the next
            // step.
            startActivity(intent);
        }
    }
}
