/*
 * Second step of the setup: sends an SMS code to the user's phone, collects that code and a
 * six-digit password from PasswordInputView, and submits them through SetPayPasswordPresenter. The
 * two presenters read their inputs back from this activity through its view getters: user name,
 * code type, gas and business numbers, password, scaled quota, set type and the entered code.
 * Requesting a code starts a Timer that posts to handler every second, and the handler counts the
 * resend button down from 60 and then re-enables it. On success the activity closes itself and
 * SettingFreeCountActivity and opens the success screen.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenter;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenterImpl;
import com.pellevex.anjia.refuel.view.PasswordInputView;
import com.pellevex.anjia.refuel.view.SetPasswordView;
import com.pellevex.anjia.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 免密支付验证码
 */
@ContentView(R.layout.activity_setting_freepay)
public class SettingFreePayActivity extends BaseActivity implements PasswordInputView.OnFinishListener, MessageLoginCodeView, SetPasswordView {

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @ViewInject(R.id.password_view)
    private PasswordInputView passwordView;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.button_register_get_verification_code)
    private Button btn_code;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Set true when a code request goes out and false when the countdown finishes.
     */
    boolean sendMsgFlag;
    private MessageLoginCodePresenter mMessageLoginCodePresenter;
    private SetPayPasswordPresenter setPayPasswordPresenter;
    /**
     * Holds only the most recent timer, which is the one the countdown's end or onDestroy cancels.
     */
    private Timer th_upButtonText;
    /**
     * Seconds left on the resend countdown. The handler decrements it and resets it to 60 when the
     * countdown ends.
     */
    int MaxTime = 60;
    String phone;
    /**
     * Copied from passwordView only in setButtonEnable, once both inputs are complete. It stays
     * null until then.
     */
    String paymentPassword;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        // Drops ticks that the cancelled timer already queued, so the handler cannot touch the
        // button after destruction.
        handler.removeMessages(0);
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        AxdApplication.addActivity(this);
        // phone falls back to an empty string when there is no user info or no user name, so the
        // masking below always has a non-null string.
        if (reqUserInfo() == null) {
            phone = "";

        } else {
            if(reqUserInfo().getUserName()==null){
                phone="";
            }else {
                phone = reqUserInfo().getUserName();
            }


        }
        // Masks the middle of the number. For example, "12345678901" becomes "1234****8901". A
        // number shorter than four characters, including an empty one, makes substring throw, and
        // the generic text is shown instead.
        try {
            tv_phone.setText("向手机" + phone.substring(0, 4) + "****" + phone.substring(phone.length() - 4, phone.length()) + "发送验证码。");
        } catch (Exception e) {
            tv_phone.setText("向手机****发送验证码。");
        }
        setTitle("设置免密支付");
        passwordView.setOnFinishListener(this);
        mMessageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
        setPayPasswordPresenter = new SetPayPasswordPresenterImpl(this);
        // Edits to the code field re-check the next button. Password edits reach the same check
        // through setOnPasswordFinished.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    showProgressDialog("正在设置免密支付...");
                    // The presenter gathers its request fields by calling the getters below and
                    // reports back through onSetPwdSuccess or onSetPwdFailuer.
                    setPayPasswordPresenter.setPayPassword();

                }
            }
        });

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reqUserInfo()==null || reqUserInfo().getUserName()==null){
                    showToast("获取手机号码信息失败");
                }else {
                    // A new Timer starts on each valid click. The delay of 0 makes the first tick
                    // run at once, which disables the button and shows 59.
                    th_upButtonText = new Timer();
                    th_upButtonText.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                    showProgressDialog("正在获取验证码...");
                    sendMsgFlag = true;
                    mMessageLoginCodePresenter.getMessageLoginCodeInfo();
                }

            }
        });

    }

    // Counts the resend button down once a second, then re-enables it
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: ticks take MaxTime from 60 down to 1 while the button shows 59 down
                    // to 1. The following tick takes the else branch, which restores the button
                    // and cancels the timer.
                    if (MaxTime > 1) {
                        MaxTime--;
                        btn_code.setText("请等待" + MaxTime + "s");
                        btn_code.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btn_code.setEnabled(false);
                    } else {
                        sendMsgFlag = false;
                        MaxTime = 60;
                        btn_code.setText("获取验证码");
                        btn_code.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btn_code.setEnabled(true);
                        if (th_upButtonText != null) {
                            th_upButtonText.cancel();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void setButtonEnable() {

        // The next button is enabled only when a code has been typed and the password is exactly
        // six characters long. Only that state stores paymentPassword.
        if (!TextUtils.isEmpty(et_code.getText().toString()) && passwordView.getOriginText().length() == 6) {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.essential_radius_button);
            paymentPassword= passwordView.getOriginText();
        } else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_shape_dark);
        }
    }

    @Override
    public void setOnPasswordFinished() {
        // Called by PasswordInputView when entry finishes. Lengths up to six re-run the check,
        // which enables the button only at exactly six.
        if (passwordView.getOriginText().length() <= 6) {
            setButtonEnable();
        }
    }

    @Override
    public String getUserNames() {
        // Returns an empty string when there is no user info. Otherwise it passes the stored user
        // name through as is.
        if (reqUserInfo() == null) {
            return "";
        } else {
            return reqUserInfo().getUserName();
        }
    }

    @Override
    public String getCodeType() {
        return "Refuel_Gas_SetPassword";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto dto) {
        showToast("验证码已发送");
        dismissProgressDialog();
    }

    @Override
    public void getMessageLoginCodeFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public String getGasNum() {
        return getIntent().getStringExtra("gasNum");
    }

    @Override
    public String getBusinessNum() {
        return getIntent().getStringExtra("businessNum");
    }

    @Override
    public String getPaymentPassword() {
        return paymentPassword;
    }

    @Override
    public String getFingerprintPassword() {
        // Always null, because this screen collects no fingerprint password.
        return null;
    }

    @Override
    public String getFreePaymentQuota() {
        // A missing or empty amount yields "0". Otherwise the whole amount is multiplied by 100,
        // so "500" is sent as "50000".
        if (TextUtils.isEmpty(getIntent().getStringExtra("freePaymentQuota"))){
            return "0";
        }else {
            return ""+Integer.parseInt(getIntent().getStringExtra("freePaymentQuota"))*100;
        }

    }

    @Override
    public String getSetType() {
        return "Set_Free_Payment";
    }

    @Override
    public String getRandomCode() {
        // Surrounding spaces are trimmed from the code before the presenter sends it.
        return et_code.getText().toString().trim();
    }

    @Override
    public void onSetPwdSuccess(String msg) {
        // Finishes this screen, then removes the amount screen through AxdApplication so neither
        // remains behind the success page.
        finish();
        AxdApplication.clearSpecifyActivities(new Class[]{SettingFreeCountActivity.class});
        dismissProgressDialog();
        startActivity(new Intent(SettingFreePayActivity.this,SettingFreePaySuccessActivity.class));
    }

    @Override
    public void onSetPwdFailuer(String msg) {
        dismissProgressDialog();
        showToast(msg);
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
