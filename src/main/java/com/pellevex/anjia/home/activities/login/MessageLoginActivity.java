/*
 * SMS-code login screen: the user types a phone number, requests a verification code, then logs in
 * with that number and a 4-character code. The two presenters are built with this activity as
 * their view and read input back through getUserNames/getCodeType and getUserName/getCode,
 * reporting through the success and failure callbacks. Requesting a code starts a Timer whose task
 * posts message 0 every second to the main-thread handler, which counts the button label down from
 * 60 and cancels the timer when the count reaches zero. On login success it updates stored and
 * static login flags, then opens MainUI and finishes.
 */
package com.pellevex.anjia.home.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.presenter.login.LoginPresenter;
import com.pellevex.anjia.home.presenter.login.LoginPresenterImpl;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 短信登录
 */
@ContentView(R.layout.activity_message_login)
public class MessageLoginActivity extends BaseActivity implements View.OnClickListener,MessageLoginCodeView,LoginView{
    /**
     * Seconds left in the code-request cooldown. The handler decrements before displaying, so the
     * first tick shows 59. It is reset to 60 when the countdown ends, and set to 0 on failure to
     * end the cooldown early.
     */
    private int MAxtime = 60;
    /**
     * A new Timer is created on every tap of the code button. It is cancelled by the handler when
     * the countdown ends and in onDestroy.
     */
    private Timer th_upButtonText;
    @ViewInject(R.id.et_message_login_username)
    private EditText etUserName;//手机号
    @ViewInject(R.id.et_message_login_random)
    private EditText etRandom;//验证码
    @ViewInject(R.id.button_message_login_code)
    private Button buttonCode;//获取验证码
    @ViewInject(R.id.btn_message_login)
    private Button buttonLogin;//登录
    private MessageLoginCodePresenter messageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
    private LoginPresenter loginPresenter = new LoginPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (th_upButtonText != null){
            th_upButtonText.cancel();
            th_upButtonText = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("短信登录");
        // Prefills the last stored userId and enables the code button for any non-empty value.
        // Later edits go through the watcher, which requires exactly 11 characters.
        String userName = SharedPreferencesUtil.read("AXD","userId",String.class,"");
        if (StringUtils.hasLength(userName)) {
            etUserName.setText(userName);
            buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
            buttonCode.setEnabled(true);
        }else {
            buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
            buttonCode.setEnabled(false);
        }
        buttonCode.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        initUserNameListener();
    }

    /**
     * 初始化手机号码输入框文本监听
     */
    private void initUserNameListener(){
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an input of exactly 11 characters enables the code button. The background
                // drawable is swapped to match the enabled state.
                if (etUserName.length() == 11){
                    buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                    buttonCode.setEnabled(true);
                }else {
                    buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                    buttonCode.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.button_message_login_code:
                th_upButtonText = new Timer();
                // An empty or blank number does nothing. A number that fails checkPhone shows a
                // toast and starts no countdown.
                if (StringUtils.hasLength(etUserName.getText().toString().trim())){
                    if (checkPhone(etUserName.getText().toString().trim())){
                        // The first tick runs immediately, then one runs every 1000 ms. The task
                        // runs on the timer thread, so it only posts to the handler, which updates
                        // the button on the thread that created it.
                        th_upButtonText.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);
                        showProgressDialog("正在获取验证码...");
                        messageLoginCodePresenter.getMessageLoginCodeInfo();
                    }else {
                        showToast("请输入正确的手机号!");
                    }
                }
                break;
            case R.id.btn_message_login:
                // Numbers shorter than 11 characters are rejected, and the code must be exactly 4
                // characters after trimming.
                if (etUserName.getText().toString().trim().length() < 11) {
                    showToast("请输入正确的手机号!");
                    return;
                }else if (etRandom.getText().toString().trim().length() != 4){
                    showToast("请输入正确的验证码!");
                    return;
                }
                loginPresenter.login();
                break;
        }
    }

    /**
     * 验证手机号是否正确
     */
    public boolean checkPhone(String phone){
        // Returns true only for a non-empty string of exactly 11 characters whose first character
        // is not '0'. For example, "12345678901" passes and "01234567890" fails.
        boolean check = false;
        if (!TextUtils.isEmpty(phone)) {
            String firstDigit = phone.substring(0, 1);
            if (!"0".equals(firstDigit) && phone.length() == 11) {
                check = true;
            }
        }
        return check;
    }

    @Override
    public String getUserNames() {
        return etUserName.getText().toString().trim();
    }

    @Override
    public String getCodeType() {
        return "Login";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto msgCodeDto) {
        dismissProgressDialog();
        showToast("验证码已发送");
    }

    @Override
    public void getMessageLoginCodeFailure(String msg) {
        dismissProgressDialog();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
            // Setting the count to 0 and posting message 0 sends the handler into its reset
            // branch, which restores the button and cancels the timer. If the message is empty,
            // the countdown keeps running.
            MAxtime = 0;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public String getUserName() {
        return etUserName.getText().toString().trim();
    }

    @Override
    public String getPassWord() {
        return null;
    }

    @Override
    public String getCode() {
        return etRandom.getText().toString().trim();
    }

    @Override
    public void loginSuccess(String msg) {
        // Passes MainUI and LoginActivity to AxdApplication.clearSpecifyActivities before a fresh
        // MainUI is started below.
        AxdApplication.clearSpecifyActivities(new Class[]{MainUI.class, LoginActivity.class});
        showToast(msg);
        JpushRegisAlias jpushRegisAlias = new JpushRegisAlias(this);
        jpushRegisAlias.regis();
        // Records the logged-in state both in shared preferences and in the static
        // Constant.isLogin flag.
        SharedPreferencesUtil.write("AXD","isle",false);
        Constant.isLogin = true;
        UserData.getObject();
        Intent mainIntent = new Intent(this, MainUI.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void loginFail(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("登录中......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Created as a field initializer, so it binds to the thread that builds the activity and can
     * change the button views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Trace: starting at 60, ticks show 59 down to 0. The tick after MAxtime hits
                    // 0 resets it to 60, re-enables "获取验证码" and cancels the timer.
                    if (MAxtime>0){
                        MAxtime--;
                        buttonCode.setText("请等待" + MAxtime + "s");
                        buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        buttonCode.setEnabled(false);
                    }else {
                        MAxtime = 60;
                        buttonCode.setText("获取验证码");
                        buttonCode.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        buttonCode.setEnabled(true);
                        if (th_upButtonText != null){
                            th_upButtonText.cancel();
                        }
                    }
                    break;
            }
        }
    };
}
