/*
 * Asks for the password of the phone's current Wi-Fi and hands the setup to AddWifiLockPresenter,
 * which reads the password back through getWifiPwd and reports through onConnect, onConnectOk and
 * onConnectTimeOut. A password that worked is stored with its SSID under the AXD preferences and
 * filled in again the next time the same SSID is shown. After success the user moves on to
 * ConfigurationListActivity.
 */
package com.pellevex.anjia.wifilock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wifilock.presenter.AddWifiLockPresenter;
import com.pellevex.anjia.wifilock.presenter.AddWifiLockPresenterImpl;
import com.pellevex.anjia.wifilock.view.AddWifiLockView;

import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类 描 述: 连接WiFi密码
 */
@ContentView(R.layout.activity_connect_wifi)
public class ConnectWifiActivity extends BaseActivity implements AddWifiLockView, View.OnClickListener {
    private Dialog dialog;
    @ViewInject(R.id.et_pwd)
    private EditText etWifiPwd;
    @ViewInject(R.id.tv_now_wifi)
    private TextView tvWifiName;
    @ViewInject(R.id.btn_add)
    private Button btn_add;
    @ViewInject(R.id.rl_help)
    private RelativeLayout rl_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // getSSid must not return null here, since equals is called on its result; the saved
        // password is filled in only when the SSID matches the saved name.
        tvWifiName.setText(mAddWifiLockPresenter.getSSid());
        if (mAddWifiLockPresenter.getSSid().equals(SharedPreferencesUtil.read("AXD", "wifi_name", String.class, ""))) {
            etWifiPwd.setText(SharedPreferencesUtil.read("AXD", "wifi_pwd", String.class, ""));
        }
    }

    @Override
    protected void init() {
        rl_help.setOnClickListener(this);
        btn_add.setOnClickListener(this);

    }

    private void showAddSuccess() {
        // Saves the trimmed name and password that initView compares against on the next visit.
        SharedPreferencesUtil.write("AXD", "wifi_name", tvWifiName.getText().toString().trim());
        SharedPreferencesUtil.write("AXD", "wifi_pwd", etWifiPwd.getText().toString().trim());
        dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.add_lock_success_dailog);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before the list screen starts, so it is not left on the
                // back stack.
                finish();
                dialog.dismiss();
                startActivity(new Intent(ConnectWifiActivity.this, ConfigurationListActivity.class));
            }
        });
        dialog.show();
    }

    private void showAddFailuer() {
        dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.add_lock_failuer_dailog);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSetHelp() {
        final Dialog aboutCardDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_connect_setting_help);
        RelativeLayout confirm = (RelativeLayout) aboutCardDialog
                .findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutCardDialog.dismiss();
            }
        });
        aboutCardDialog.show();
    }

    /**
     * Created during field initialization with this activity as its view, so it exists before
     * onCreate calls initView.
     */
    private AddWifiLockPresenter mAddWifiLockPresenter = new AddWifiLockPresenterImpl(this);

    @Override
    public String getWifiPwd() {
        // Trimmed, matching the value checked in onClick, so spaces at either end are never sent.
        return etWifiPwd.getText().toString().trim();
    }

    @Override
    public void onConnect() {
        LogUtil.e("盒子：onConnect");
    }

    @Override
    public void onConnectOk() {
        // The dialogs are built through runOnUiThread, so they land on the UI thread whichever
        // thread calls these callbacks.
        dismissProgressDialog();
        LogUtil.e("盒子：onConnectOk" + new Date().getTime());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAddSuccess();
            }
        });
        // Stops the presenter's connection once success is reported.
        mAddWifiLockPresenter.stopConnect();
    }

    @Override
    public void onConnectTimeOut() {
        dismissProgressDialog();
        LogUtil.e("盒子：onConnectTimeOut" + new Date().getTime());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAddFailuer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_help:
                showSetHelp();
                break;
            case R.id.btn_add:
                // A password that is empty after trimming only shows a toast and starts nothing.
                if (EmptyUtils.isNotEmpty(etWifiPwd.getText().toString().trim())) {
                    showProgressDialog("请稍后...");
                    LogUtil.e("盒子：start" + new Date().getTime());
                    mAddWifiLockPresenter.configWifi();
                } else {
                    showToast("请输入Wifi密码!");
                }
                break;
        }
    }

    @Override
    public void dialogOnKeyBack() {
        super.dialogOnKeyBack();
        // Leaving the progress dialog with the back key also stops the presenter's connection
        // attempt.
        mAddWifiLockPresenter.stopConnect();
    }
}
