/*
 * Collects a complaint message and a contact phone number, checks both, and submits them through
 * an opinion presenter. init sets the title, creates the presenter with this activity as its view
 * and wires the submit button. The presenter reads the input through getMsg and getPhone and
 * reports back through onSuccess or onFailure, both of which close the progress dialog shown on
 * submit.
 */
package com.pellevex.anjia.epark.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.OpinionPresenter;
import com.pellevex.anjia.my.presenter.OpinionPresenterImpl;
import com.pellevex.anjia.my.view.OpinionView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_complaint)
public class ComplaintActivity extends BaseActivity implements View.OnClickListener, OpinionView {
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;
    @ViewInject(R.id.et_message)
    private EditText etMessage;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    /**
     * Assigned on each submit but not read here; the presenter gets the number through getPhone.
     */
    private String phone;
    private OpinionPresenter opinionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ComplaintActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("申述");
        opinionPresenter = new OpinionPresenterImpl(this);
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = etMessage.getText().toString().trim();
                // An empty or whitespace-only message stops submission before the phone number is
                // checked.
                if (TextUtils.isEmpty(content)) {
                    showToast("请先填写的您的问题!");
                } else {
                    phone = etPhone.getText().toString().trim();
                    if (checkPhone(phone)) {
                        showProgressDialog("提交中，请稍候！");
                        // The presenter reads the fields itself, so their contents at this moment
                        // are what gets sent.
                        opinionPresenter.submit();
                    } else {
                        showToast("请填写正确的手机号码，便于我们联系您");
                    }
                }
                break;
        }
    }

    /**
     * Accepts a non-empty string whose first character is not '0' and whose length is exactly 11;
     * other characters are not examined. "13800000000" passes, while "02012345678" and
     * "1380000000" fail.
     */
    public boolean checkPhone(String phone) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(phone)) {
            String firstDigit = phone.substring(0, 1);
            if (!"0".equals(firstDigit)) {
                if (phone.length() == 11)
                    isValid = true;
            }
        }
        return isValid;
    }


    @Override
    public String getMsg() {
        return etMessage.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public void onSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // Success closes the screen; failure leaves it open so the user can resubmit.
        finish();
    }

    @Override
    public void onFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
