/*
 * Registration screen. The user enters an 11-digit phone number, requests an SMS code, types a
 * password limited to a fixed character set, accepts the agreement and registers. It implements
 * RegisterView and LoginView, so two presenters read the inputs through its getters and report
 * back through its callbacks. A successful registration triggers a login with the same phone
 * number and password, and a successful login opens MainUI. A Timer posts message 0 every second
 * to a Handler that runs the code button's 60-second countdown, with MaxTime and sendMsgFlag as
 * the shared state.
 */
package com.pellevex.anjia.home.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.HelpDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.presenter.login.LoginPresenter;
import com.pellevex.anjia.home.presenter.login.LoginPresenterImpl;
import com.pellevex.anjia.home.presenter.register.RegisterPersenterImpl;
import com.pellevex.anjia.home.presenter.register.RegisterPresenter;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.home.view.RegisterView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.my.activities.AboutActivity;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.HelpVo;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener ,RegisterView,LoginView{
    @ViewInject(value = R.id.et_register_username)
    EditText etUserName;//注册手机号
    @ViewInject(value = R.id.et_register_password1)
    EditText etPassWord1;//注册密码
    @ViewInject(value = R.id.et_register_random)
    EditText etRandom;//验证码
    @ViewInject(value =R.id.button_register_get_verification_code)
    Button but;//获取验证码按钮
    @ViewInject(value = R.id.tv_reg_back)
    TextView tvBack;//返回按钮
    @ViewInject(value = R.id.tv_user_agreement)
    TextView tvUserAgreement;//用户注册协议
    @ViewInject(value=R.id.register_image)
    ImageView imageView;//注册用户协议同意与不同意按钮
    @ViewInject(value = R.id.button_register)
    Button button;//注册按钮
    @ViewInject(value = R.id.name_eyes)
    private ImageView name_eyes;//填写密码输入眼动画
    /**
     * True means the agreement is not accepted; the register button is enabled only while this is
     * false.
     */
    boolean imageFlag = true;
    /**
     * Seconds left in the countdown. The handler resets it to 60 when it reaches zero, and the
     * failure callbacks set it to 0 to end the countdown early.
     */
    int MaxTime = 60;
    /**
     * Set once a code has been sent and cleared when the countdown ends; while it is set, editing
     * the phone number cannot re-enable the code button.
     */
    boolean sendMsgFlag;
    //注册时密码过滤规则
    public static String  FILTER_PASSWORD = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`~!@#$%^&*()_+-=[]\\{}|;':\",./<>?";
    private RegisterPresenter mRegisterPresenter;
    private LoginPresenter mLoginPresenter;

    /**
     * A new Timer is created on each code request; it is cancelled when the countdown ends or the
     * activity is destroyed.
     */
    private Timer th_upButtonText;

    /**
     * Created on the main thread, so the Timer thread only posts messages and all button changes
     * run on the UI thread. Each message 0 is one tick: the first tick turns 60 into 59 and shows
     * "wait 59s". The tick that finds 0 restores the button, resets MaxTime to 60, clears
     * sendMsgFlag and cancels the timer, so a full countdown takes 61 ticks.
     */
    Handler h = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(MaxTime > 0){
                        MaxTime--;
                        but.setText("请等待" + MaxTime + "s");
                        but.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        but.setEnabled(false);
                    }else{
                        sendMsgFlag = false;
                        MaxTime = 60;
                        but.setText("获取验证码");
                        but.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        but.setEnabled(true);
                        if(th_upButtonText != null){
                            th_upButtonText.cancel();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The code button starts disabled and is enabled only when the phone field holds exactly 11
     * characters and no code is pending.
     */
    private void initUserNameListener() {
        but.setEnabled(false);
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etUserName.length() == 11 && !sendMsgFlag){
                    but.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                    but.setEnabled(true);
                }else{
                    but.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                    but.setEnabled(false);
                }

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        AxdApplication.addActivity(this);
        // Both presenters take this activity as their view; the login presenter is used only after
        // registration succeeds.
        mRegisterPresenter = new RegisterPersenterImpl(this);
        mLoginPresenter = new LoginPresenterImpl(this);
    }

    @Override
    protected void init() {
        button.setOnClickListener(this);
        but.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        setTitle("注册");
        tvUserAgreement.setOnClickListener(this);
        imageView.setOnClickListener(this);
        initUserNameListener();
        etPassWord1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The eye toggle is shown only while the password field has text.
                if (!TextUtils.isEmpty(s)) {
                    name_eyes.setVisibility(View.VISIBLE);
                }else{
                    name_eyes.setVisibility(View.GONE);
                }


            }
        });
        //登录密码隐藏点击事(登录密码)
        name_eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isHidden starts true, so the first tap reveals the password and shows the
                // eyes-on icon.
                if (isHidden) {
                    //设置EditText文本为可见的
                    etPassWord1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    name_eyes.setImageResource(R.drawable.inmage_eyes_on);
                } else {
                    //设置EditText文本为隐藏的
                    etPassWord1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    name_eyes.setImageResource(R.drawable.inmage_eyes_off);
                }
                isHidden = !isHidden;
                etPassWord1.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etPassWord1.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

            }
        });

        //设置监听,密码只能填写数字，字母和英文字符
        NumberKeyListener input = new NumberKeyListener() {
            @Override
            public int getInputType() {
                //显示文本键盘
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Characters outside FILTER_PASSWORD are dropped as they are typed, and
                // setKeyListener also applies the input type returned above.
                return FILTER_PASSWORD.toCharArray();
            }
        };
        etPassWord1.setKeyListener(input);

    }
    /**
     * Although declared after init, this is a field initializer, so it is already true before the
     * first tap.
     */
    private boolean isHidden = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued messages stops any later tick from touching the
        // destroyed activity's button.
        if(th_upButtonText != null){
            th_upButtonText.cancel();
        }
        h.removeCallbacksAndMessages(null);
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_register:
                // Records the "register" analytics event first. The presenter gets no arguments;
                // the inputs are exposed through the getters below.
                MobclickAgent.onEvent(getApplicationContext(), "register");//注册事件
                showProgressDialog("正在完成注册...");
                mRegisterPresenter.register();
                break;
            case R.id.button_register_get_verification_code:
                // The countdown starts at once (0 ms delay, 1000 ms period) only when the phone
                // field is non-empty, but the code request is sent either way. A failure callback
                // ends the countdown by forcing MaxTime to 0.
                th_upButtonText = new Timer();

                if(StringUtils.hasLength(getUserName())) {
                    th_upButtonText.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            h.sendEmptyMessage(0);
                        }
                    },0,1000);
                }
                showProgressDialog("正在获取验证码...");
                mRegisterPresenter.getVerificationCode();


                break;
            case R.id.register_image:
                // Each tap toggles acceptance, switching the checkbox image and enabling or
                // disabling the register button with matching backgrounds.
                if(imageFlag){
                    imageView.setImageResource(R.drawable.image_checked);
                    imageFlag = false;
                    button.setBackgroundResource(R.drawable.essential_radius_button);
                    button.setEnabled(true);
                }else {
                    imageView.setImageResource(R.drawable.image_nochecked);
                    imageFlag = true;
                    button.setBackgroundResource(R.drawable.register_button);
                    button.setEnabled(false);
                }
                break;

            case R.id.tv_reg_back:
                finish();
                break;
            case R.id.tv_user_agreement:
                // The progress dialog is dismissed by the request callbacks in getUserAgreement.
                showProgressDialog("正在获取用户协议……");
                getUserAgreement();
                break;

        }
    }


    //接口

    @Override
    public String getUserName() {
        return etUserName.getText().toString().trim();
    }

    @Override
    public String getPassWordFirst() {
        return etPassWord1.getText().toString().trim();
    }



    @Override
    public String getRandom() {
        return etRandom.getText().toString().trim();
    }

    @Override
    public void registerSuccess(String msg) {
        showToast(msg);
        // Registration success logs in right away, with the login presenter reading the same
        // fields through this view.
        mLoginPresenter.login();
    }

    @Override
    public void registerFail(String msg) {
        showToast(msg);
        // The "fill in everything before submitting" message leaves a running countdown alone. Any
        // other failure forces MaxTime to 0 and posts a tick, which restores the code button and
        // cancels the timer.
        if(!"请填写完整后再提交".equals(msg)) {
            MaxTime=0;
            h.sendEmptyMessage(0);
        }

    }

    @Override
    public void onGetVerificationCode(String msg) {
        // Locking the phone field stops the number from changing after a code has been sent for
        // it.
        sendMsgFlag = true;
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
        etUserName.setEnabled(false);
    }

    @Override
    public void onGetVerificationCodeFail(String msg) {
        // The countdown ends only when the failure carries a message; an empty or null message
        // leaves it running.
        if(StringUtils.hasLength(msg)){
                showToast(msg);
                MaxTime=0;
            h.sendEmptyMessage(0);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("正在注册...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    /**
     * 获取用户协议
     */
    private void getUserAgreement(){
        // Posts a HelpVo(1) request through xUtils. Code 200 passes the article content from
        // extrDatas to AboutActivity under "content", and code 202 shows a retry message. Other
        // codes and a null DTO do nothing beyond closing the progress dialog.
        x.http().post(HttpUtil.convertVo2Params(new HelpVo(1),"https://admin.example/ws/appArticle/getAppArticle.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                HelpDto helpDto = JSON.parseObject(result,HelpDto.class);
                if(helpDto!=null){
                    int code = helpDto.getCode();
                    HelpDto.extrDatas extrDatas = helpDto.getExtrDatas();
                    switch (code){
                        case 200:
                            Intent intent = new Intent(RegisterActivity.this,AboutActivity.class);
                            String content = extrDatas.getContent();
                            intent.putExtra("content",content);
                            startActivity(intent);

                            break;
                        case 202:
                            showMsg("获取用户协议失败，请重试");
                            break;
                        default:

                            break;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a socket timeout produces a toast; other errors just close the dialog.
                dismissProgressDialog();
                if (ex instanceof SocketTimeoutException) {//连接服务器超时
                    showToast("服务器响应超时，请再次尝试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgressDialog();
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public String getPassWord() {
        // The follow-up login reuses the registration password.
        return getPassWordFirst();
    }

    @Override
    public String getCode() {
        // No code is supplied for the follow-up login.
        return null;
    }

    @Override
    public void loginSuccess(String msg) {
        showMsg(msg);
        // After login, the push alias is registered, "isle" is set to false in the "AXD"
        // preferences, MainUI is passed to AxdApplication.clearSpecifyActivities, and a new MainUI
        // is started.
        JpushRegisAlias jaAlias = new JpushRegisAlias(this);
        jaAlias.regis();
        SharedPreferencesUtil.write("AXD", "isle", false);
        AxdApplication.clearSpecifyActivities(new Class[]{MainUI.class});
        startActivity(new Intent(this,MainUI.class));
        finish();
        // This still runs after finish, which only schedules the close, so the global login flag
        // is set.
        Constant.isLogin = true;
    }

    @Override
    public void loginFail(String msg) {
        showMsg(msg);
    }
}
