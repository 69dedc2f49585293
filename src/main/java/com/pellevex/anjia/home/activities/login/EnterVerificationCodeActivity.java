/*
 * Drives the SMS-code login step: it asks the server to send a code to the phone number passed in
 * the Intent, runs a 60-second resend countdown, and logs in once a four-character code is
 * confirmed. A Timer ticks once a second on a background thread and posts message 0 to a Handler,
 * which owns the countdown in MAxtime and updates the resend button on the UI thread. After login
 * succeeds, the stored "binding" flag decides whether the third-party account from the Intent's
 * ThirdPartyLoginVo is bound first. The finishing paths call loginOut, which records the logged-in
 * state and loads the service entity list before opening MainUI.
 */
package com.pellevex.anjia.home.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenter;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenterImpl;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenterImpl;
import com.pellevex.anjia.home.presenter.login.LoginPresenter;
import com.pellevex.anjia.home.presenter.login.LoginPresenterImpl;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.home.view.ServiceEntityView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 验证码输入页面
 */
@ContentView(R.layout.activity_enter_message_verification_code)
public class EnterVerificationCodeActivity extends BaseActivity implements View.OnClickListener, MessageLoginCodeView, LoginView, BindThirdPartyView, ServiceEntityView {
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.btn_resend)
    private Button btn_resend;
    @ViewInject(R.id.et_msg_code)
    private TextView et_msg_code;
    /**
     * Countdown timer, replaced with a new instance on each sendMsg call and cancelled by the
     * handler when the count ends, or in onDestroy.
     */
    private Timer th_upButtonText ;
    /**
     * Seconds left before resend is allowed, changed only in the handler and in
     * getMessageLoginCodeFailure, both on the UI thread; it starts at 60 and goes back to 60 when
     * the countdown ends.
     */
    private int MAxtime = 60;
    /**
     * Each presenter is given this activity as its view and reports back through the matching
     * callback methods below.
     */
    private MessageLoginCodePresenter messageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
    private LoginPresenter loginPresenter = new LoginPresenterImpl(this);
    private BindThirdPartyPresenter mBindThirdPartyPresenter = new BindThirdPartyPresenterImpl(this);
    /**
     * Third-party account data read by the bind getters and by the bind result callbacks.
     */
    private ThirdPartyLoginVo  vo;
    private ServiceEntityPresenter mServiceEntityPresenter = new ServiceEntityPresenterImpl(this);
    // 控制重新发送按钮的倒计时
    Handler handler = new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick lowers the count before showing it: the first tick, fired at once,
                    // turns 60 into 59, so the button stays disabled for 60 ticks.
                    if (MAxtime > 0) {
                        MAxtime--;
                        btn_resend.setText("请等待"+MAxtime+"s");
                        btn_resend.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btn_resend.setEnabled(false);
                    } else {
                        // On the tick after the count reaches 0, the button is re-enabled, the
                        // count is restored to 60 for the next send, and the timer is stopped so
                        // no more ticks arrive.
                        MAxtime = 60;
                        btn_resend.setText("获取验证码");
                        btn_resend.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btn_resend.setEnabled(true);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and dropping queued messages keeps late ticks from updating the
        // button after the activity is gone.
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("填写验证码");
        // getSerializableExtra yields null when the extra was not supplied.
        vo = (ThirdPartyLoginVo) getIntent().getSerializableExtra("ThirdPartyLoginVo");
        // The first code request goes out as soon as the page opens, which also starts the
        // countdown.
        sendMsg();
        btn_resend.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Confirm starts disabled and is enabled only while the input holds exactly four
        // characters.
        btn_confirm.setEnabled(false);
        et_msg_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    btn_confirm.setEnabled(true);
                    btn_confirm.setBackgroundResource(R.drawable.essential_radius_button);
                } else {
                    btn_confirm.setEnabled(false);
                    btn_confirm.setBackgroundResource(R.drawable.essential_radius_unbutton);
                }
            }

        });
        // Masks the number by keeping its first three and last two characters, e.g. 12345678901
        // becomes 123******01.
        tv_hint.setText("我们已经给你的手机号码"+getUserNames().substring(0, 3) + "******" + getUserNames().substring(getUserNames().length() - 2, getUserNames().length()) + "发送了一条验证短信。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resend://重新发送
                sendMsg();
                break;
            case R.id.btn_confirm://确认验证码并登录
                // Repeats the four-character rule on the trimmed text before calling the login
                // presenter.
                if (et_msg_code.getText().toString().trim().length()!=4) {
                    showToast("请输入正确的验证码!");
                }else {
                    loginPresenter.login();
                }
                break;
        }
    }

    /**
     * Starts the countdown and requests a code only when a username was passed; otherwise nothing
     * is scheduled and no request is sent.
     */
    private void sendMsg(){
        th_upButtonText = new Timer();
        if (StringUtils.hasLength(getUserNames())) {
            // Delay 0 and period 1000 ms give an immediate tick and then one per second; the task
            // runs off the UI thread, so it only posts to the handler.
            th_upButtonText.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
            showProgressDialog("正在获取验证码...");
            messageLoginCodePresenter.getMessageLoginCodeInfo();
        }

    }

    @Override
    public String getUserNames() {
        return getIntent().getStringExtra("username");
    }

    @Override
    public String getCodeType() {
        return "Login";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto codeDto) {
        dismissProgressDialog();
        showToast("验证码已发送");
    }

    @Override
    public void getMessageLoginCodeFailure(String msg) {
        dismissProgressDialog();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
            // Forcing the count to 0 and posting a tick takes the handler's reset branch at once,
            // re-enabling resend without waiting out the countdown; with an empty message this is
            // skipped and the countdown goes on.
            MAxtime = 0;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public String getUserName() {
        return getUserNames();
    }

    @Override
    public String getPassWord() {
        // This page supplies no password, only the username and the code from getCode.
        return null;
    }

    @Override
    public String getCode() {
        return et_msg_code.getText().toString().trim();
    }

    @Override
    public void loginSuccess(String msg) {
        // The binding flag, false when unset, picks the path: true binds the third-party account
        // first and finishes in the bind callbacks, false finishes here.
        if(SharedPreferencesUtil.read("AXD","binding", Boolean.class,false)){
            mBindThirdPartyPresenter.bindThirdParty();
        }else {
            showMsg(msg);
            loginOut();
        }
    }

    public void loginOut() {
        // Asks AxdApplication to close the listed screens among those it tracks before a new
        // MainUI is opened.
        AxdApplication.clearSpecifyActivities(new Class[]{
                MainUI.class,
                LoginActivity.class,
                LoginValidateActivity.class});
        JpushRegisAlias jpushRegisAlias = new JpushRegisAlias(this);
        jpushRegisAlias.regis();
        SharedPreferencesUtil.write("AXD", "isle", false);
        // Clearing the binding flag keeps a later login from trying to bind again.
        SharedPreferencesUtil.write("AXD","binding",false);
        Constant.isLogin = true;
        UserData.getObject();
        // Navigation waits for this request; both of its callbacks store a list and then open
        // MainUI.
        mServiceEntityPresenter.getServiceEntity();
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
        showToast(msg);
    }

    @Override
    public String getOperateType() {
        // Fixed operation type for the bind request; the getters below read their values from vo.
        return "Bind";
    }

    @Override
    public String getOpenId() {
        return vo.getOpenId();
    }

    @Override
    public String getUnionid() {
        return vo.getUnionid();
    }

    @Override
    public String getNickName() {
        return vo.getNickName();
    }

    @Override
    public String getPhoto() {
        return vo.getPhoto();
    }

    @Override
    public String getAccountMarked() {
        return  vo.getAccountMarked();
    }

    @Override
    public void bindThirdPartySuccess(BindThirdPartyDto dto) {
        // With an empty account mark nothing happens here, not even loginOut; a mark other than
        // wechat, qq or weibo skips the toast but still calls loginOut.
        String mAccountMarked = vo.getAccountMarked();
        if (StringUtils.hasLength(mAccountMarked)) {
            if (mAccountMarked.equals("wechat")) {
                showToast("登录成功，已绑定微信");
            } else if (mAccountMarked.equals("qq")) {
                showToast("登录成功，已绑定QQ");
            } else if (mAccountMarked.equals("weibo")) {
                showToast("登录成功，已绑定微博");
            }
            loginOut();
        }

    }

    @Override
    public void bindThirdPartyFailure(String msg) {
        // Same branching as the success case; login itself already succeeded, so only the toast
        // text differs.
        String mAccountMarked = vo.getAccountMarked();
        if (StringUtils.hasLength(mAccountMarked)) {
            if (mAccountMarked.equals("wechat")) {
                showToast("登录成功，未能绑定微信");
            } else if (mAccountMarked.equals("qq")) {
                showToast("登录成功，未能绑定QQ");
            } else if (mAccountMarked.equals("weibo")) {
                showToast("登录成功，未能绑定微博");
            }
            loginOut();
        }
    }

    @Override
    public String type() {
        return "user";
    }

    @Override
    public String getServiceEntityVersion() {
        return "3.0";
    }

    @Override
    public String geoServiceLocation() {
        // An empty stored value is turned into null, so the presenter gets null rather than an
        // empty string.
        String locations = SharedPreferencesUtil.read("AXD", "location", String.class, "");
        if(!StringUtils.hasLength(locations)){
            locations = null;
        }
        return locations;
    }

    @Override
    public String getServicecityCode() {
        // Same empty-to-null rule as the location.
        String cityCode = SharedPreferencesUtil.read("AXD","cityNo",String.class,"");
        if(!StringUtils.hasLength(cityCode)) {
            cityCode = null;
        }
        return cityCode;
    }

    @Override
    public void getSerVoiceEmtitySuccess(List<ServiceEntityDto> list) {
        // Stores the fetched list under allService before leaving the page.
        SharedPreferencesUtil.write("AXD", "allService", list);
        gotoMainUI();
    }

    @Override
    public void getSerVoiceEmtityFailure(String msg) {
        // An empty list is stored on failure, so allService is written on both paths before MainUI
        // opens.
        SharedPreferencesUtil.write("AXD", "allService", new ArrayList<ServiceEntityDto>());
        gotoMainUI();
    }

    private void gotoMainUI(){
        Intent intent = new Intent(this, MainUI.class);
        startActivity(intent);
        // finish removes this page from the back stack, so going back from MainUI does not return
        // to code entry.
        finish();
    }
}
