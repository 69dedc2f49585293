/*
 * Form that collects five address parts: province, city, community name, floor number and room
 * number. Back finishes without a result. Submit requires every field to be non-empty. The parts
 * are then joined into one string and returned to the caller as the "info" extra with result code
 * 1. If any field is empty, a toast is shown and the screen stays open.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址页的添加地址Activity
 */

@ContentView(R.layout.activity_addaddressactivity)
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    @ViewInject(R.id.addaddress_back)
    TextView backText;

    /**
     * 提交按钮
     */
    @ViewInject(R.id.button_addaddress)
    Button button;

    /**
     * 编辑框1
     */
    @ViewInject(R.id.et1_addaddress)
    EditText et1;

    /**
     * 编辑框2
     */
    @ViewInject(R.id.et2_addaddress)
    EditText et2;

    /**
     * 编辑框3
     */
    @ViewInject(R.id.et3_addaddress)
    EditText et3;

    /**
     * 编辑框4
     */
    @ViewInject(R.id.et4_addaddress)
    EditText et4;

    /**
     * 编辑框5
     */
    @ViewInject(R.id.et5_addaddress)
    EditText et5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before registering with AxdApplication. The same order is used in
        // AccountAuthorizationActivity.
        interceptorUserLogin(AddAddressActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);

    }


    @Override
    protected void init() {
        backText.setOnClickListener(this);
        button.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addaddress_back:
                finish();
                break;

            case R.id.button_addaddress:
                String province = et1.getText().toString();
                String city = et2.getText().toString();
                String communityName = et3.getText().toString();
                String floorNumber = et4.getText().toString();
                String roomNumber = et5.getText().toString();
                // Fields are not trimmed, so a field holding only spaces counts as filled.
                if (province.length() != 0 && city.length() != 0 && communityName.length() != 0 && floorNumber.length() != 0 && roomNumber.length() != 0) {
                    // Parts are concatenated with no separator, so "A", "B", "C", "5", "12" become
                    // "ABC512". A reader of "info" cannot split it back into fields.
                    String info = province + city + communityName + floorNumber + roomNumber;
                    Intent intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("info", info);
                    // Result code 1 rather than RESULT_OK. The caller must compare against 1 to
                    // read "info". The intent's AddressActivity target has no effect on delivery
                    // of the result.
                    setResult(1, intent);
                    finish();
                } else {
                    showToast("任意项不能为空");
                }

                break;
        }

    }
}
