/*
 * Lets the user confirm or type an address and returns it to the caller. The field is pre-filled
 * from the shared location client. init registers this activity as a listener and starts the
 * client. The first fix that carries an address fills an empty field and stops the client, and
 * onDestroy unregisters and stops it again.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择洗车地址：以当前定位地址预填，用户可修改后确定。
 * 结果放在 "address"（完整地址）；来自 CarsebrightWelcomeActivity 的返回 resultCode 2，
 * 来自 TemporaryWashCarActivity 的返回 resultCode 1（调用方按 resultCode 区分）。
 */
@ContentView(R.layout.activity_choice_location)
public class ChoiceLocationActivity extends BaseActivity implements BDLocationListener {
    @ViewInject(R.id.et_address)
    private EditText etAddress;
    @ViewInject(R.id.btn_ok)
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means this activity receives no further fixes once it is going away.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.getInstance().mLocationClient.stop();
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("选择地址");
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
        AxdApplication.getInstance().mLocationClient.start();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The caller tag "CarsebrightWelcomeActivity" gives result code 2; any other tag,
                // or none, gives 1.
                setResult("CarsebrightWelcomeActivity".equals(getIntent().getStringExtra("resultAddress")) ? 2 : 1, intent);
                finish();
            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null && bdLocation.getAddrStr() != null) {
            // Only an empty field is filled, so text the user already typed is not overwritten.
            if (etAddress.getText().length() == 0) {
                etAddress.setText(bdLocation.getAddrStr());
                etAddress.setSelection(etAddress.getText().length());
            }
            // Stops after the first fix that has an address; fixes without one leave the client
            // running.
            AxdApplication.getInstance().mLocationClient.stop();
        }
    }
}
