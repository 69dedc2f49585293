/*
 * Screen for resetting or changing a password. The user enters a phone number, requests a
 * verification code, then enters the code and a new password and submits. The activity is the
 * ForgetPwdView for ForgetPwdPresenterImpl: it offers the field values through getUsername,
 * getRandom and getPassWord1, and its callbacks close dialogs and show messages. The code button
 * is disabled for a 60-second countdown started before the request, and is re-enabled early if the
 * request fails.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.presenter.forgetpwd.ForgetPwdPresenter;
import com.pellevex.anjia.home.presenter.forgetpwd.ForgetPwdPresenterImpl;
import com.pellevex.anjia.home.view.ForgetPwdView;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码 / 修改密码：手机号收验证码，再设新密码。从设置进入时标题是 extra "title"（修改密码），
 * 手机号填好为当前用户。
 */
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView, View.OnClickListener {

    @ViewInject(R.id.et_forget_pwd_phone)
    private EditText etPhone;
    @ViewInject(R.id.et_forget_pwd_code)
    private EditText etCode;
    @ViewInject(R.id.btn_forget_pwd_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.et_forget_pwd_new)
    private EditText etPassword;
    @ViewInject(R.id.btn_forget_pwd_submit)
    private Button btnSubmit;

    /**
     * Built when the field is initialised, with this activity as its view, so it exists before
     * init runs.
     */
    private ForgetPwdPresenter forgetPwdPresenter = new ForgetPwdPresenterImpl(this);
    /** 验证码按钮 60 秒后才能再点 */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // A non-empty "title" extra replaces the default title.
        String title = getIntent().getStringExtra("title");
        setTitle(StringUtils.hasLength(title) ? title : "忘记密码");
        // When reqUserInfo returns a user with a non-empty user name, that name fills the phone
        // field.
        UserDto userDto = reqUserInfo();
        if (userDto != null && StringUtils.hasLength(userDto.getUserName())) {
            etPhone.setText(userDto.getUserName());
        }
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_pwd_get_code:
                // Only an empty phone field is rejected here; the number's format is not checked.
                if (!StringUtils.hasLength(getUsername())) {
                    showToast("请输入手机号");
                    return;
                }
                // The countdown starts before the request, so the disabled button blocks repeated
                // taps while it runs.
                startCountDown();
                showProgressDialog("正在获取验证码...");
                forgetPwdPresenter.getVerificationCode();
                break;
            case R.id.btn_forget_pwd_submit:
                // The presenter gets no arguments here; the field values are available through the
                // view getters below.
                forgetPwdPresenter.forgetpwd();
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        btnGetCode.setEnabled(false);
        // Counts 60000 ms in 1000 ms ticks, and onTick shows whole seconds left; for example,
        // 42500 ms left shows 请等待42s.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText("请等待" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        }.start();
    }

    /**
     * Cancels any running countdown first, so a later tick cannot overwrite the restored label. It
     * is used both when the countdown ends and when the code request fails.
     */
    private void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        btnGetCode.setText("获取验证码");
        btnGetCode.setEnabled(true);
    }

    @Override
    public String getUsername() {
        // All three getters trim whitespace, so input of only spaces reads as empty.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getPassWord1() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public String getRandom() {
        return etCode.getText().toString().trim();
    }

    @Override
    public void forgetpwdSuccess(String result) {
        // Uses the default message when the result text is empty, then closes the screen.
        showToast(StringUtils.hasLength(result) ? result : "密码修改成功");
        finish();
    }

    @Override
    public void forgetpwdFail(String msg) {
        // On failure the screen stays open so the user can correct the input.
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void onGetVerificationCode(String errMsg) {
        // A successful code request only closes the dialog and shows the message; the countdown
        // keeps running.
        dismissProgressDialog();
        showToast(errMsg);
    }

    @Override
    public void onGetVerificationCodeFail(String errMsg) {
        dismissProgressDialog();
        showToast(errMsg);
        // On failure the button is re-enabled at once instead of after the full 60 seconds.
        resetCodeButton();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
