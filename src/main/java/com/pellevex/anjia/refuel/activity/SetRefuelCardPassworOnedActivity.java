/*
 * First step of setting a refuel-card password: it shows the signed-in user's name as the phone
 * number, requests an SMS code for it, and verifies the code the user types before moving on. init
 * wires up the controls. The code button starts a one-second Timer whose ticks reach the main
 * thread through the Handler h, and h counts MaxTime down on the button. The next button asks
 * SetVerifyCodePresenter to check the code. Both presenters read their inputs through this class's
 * getters and report back through the success and failure callbacks, which close the progress
 * dialog. On a successful check, the SMS code kept from the send response and this screen's
 * incoming extras are passed to the second step.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.refuel.presenter.SetVerifyCodePresenter;
import com.pellevex.anjia.refuel.presenter.SetVerifyCodePresenterImpl;
import com.pellevex.anjia.refuel.view.SetVerifyCodeView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置第一步输入手机号码为本人
 */
@ContentView(R.layout.activity_setrefuelcardpasswordone)
public class SetRefuelCardPassworOnedActivity extends BaseActivity implements MessageLoginCodeView,SetVerifyCodeView {

    @ViewInject(R.id.button_register_get_verification_code)
    private Button btn_code;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.btn_next)
    private Button btn_next;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.iv_mid)
    private ImageView iv_mid;

    private MessageLoginCodePresenter mMessageLoginCodePresenter;
    private SetVerifyCodePresenter verifyCodePresenter;
    /**
     * Drives the resend countdown. Each accepted code-button press replaces it. It is cancelled
     * when the countdown ends or in onDestroy.
     */
    private Timer th_upButtonText;
    /**
     * Seconds left on the countdown. The handler resets it to 60 when the countdown ends, so the
     * next press starts from 60 again.
     */
    private int MaxTime = 60;
    /**
     * SMS code from the send response. It stays null until getMessageLoginCodeSuccess runs, and it
     * is forwarded to step two as the "code" extra.
     */
    private String code;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping any queued what=0 messages stops ticks from touching
        // the button after the activity is gone.
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        h.removeMessages(0);
        // Pairs with the addActivity call in init, so the app-wide list does not keep this
        // destroyed screen.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        AxdApplication.addActivity(this);

        // reqUserInfo is called twice here. When it returns null the phone text stays empty, and
        // that blocks both the code button and the next button.
        tv_phone.setText(reqUserInfo() == null ? "" : reqUserInfo().getUserName());
        mMessageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
        verifyCodePresenter = new SetVerifyCodePresenterImpl(this);

        setTitle("设置油卡密码");
        iv_mid.setVisibility(View.GONE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows a toast. The presenter is called only when
                // both the phone and the code text are present.
                if(TextUtils.isEmpty(tv_phone.getText().toString())){
                    ToastUtils.showToast("手机号码不能为空");
                }else if(TextUtils.isEmpty(et_code.getText().toString())){
                    ToastUtils.showToast("验证码不能为空");
                }else{
                    showProgressDialog("正在校验验证码...");
                    verifyCodePresenter.verifyCode();
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher sits on et_code only. The phone text is set once in init, so
                // checking it here is enough to gate the next button.
                if(!TextUtils.isEmpty(tv_phone.getText().toString())&&!TextUtils.isEmpty(et_code.getText().toString())){
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundResource(R.drawable.essential_radius_button);
                }else{
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.btn_shape_dark);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request needs phone text of exactly 11 characters. Otherwise the click does
                // nothing: no timer, no toast.
                if(!StringUtils.hasLength(tv_phone.getText().toString()) || tv_phone.getText().toString().length() != 11) {
                    return;
                }
                th_upButtonText = new Timer();
                //定时器（每隔一秒更新一次倒计时）
                th_upButtonText.schedule(new TimerTask() {
                    public void run() {
                        h.sendEmptyMessage(0);
                    }

                }, 0, 1000);
                // The countdown is already running before the send result is known, so a failed
                // send still leaves the button waiting.
                showProgressDialog("正在获取验证码...");
                mMessageLoginCodePresenter.getMessageLoginCodeInfo();
            }

        });
    }

    @Override
    public String getUserNames() {
        return tv_phone.getText().toString();
    }

    @Override
    public String getCodeType() {
        // Fixed code type sent with the SMS request. It is distinct from getVerificationType,
        // which the verify call uses.
        return "Refuel_Gas_SetPassword";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto codeDto) {
        dismissProgressDialog();
        showToast("验证码已发送");
        code = codeDto.getSmsCode();
    }

    @Override
    public void getMessageLoginCodeFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public String getVerificationCode() {
        return et_code.getText().toString();
    }

    @Override
    public String getVerificationPhone() {
        // Trimmed for verification, while getUserNames sends the untrimmed text for the code
        // request.
        return tv_phone.getText().toString().trim();
    }

    @Override
    public String getVerificationType() {
        return "set_Password";
    }

    @Override
    public void verifyCodeSuccess(String msg) {
        // Finishing first means back from step two does not return here. getIntent still gives
        // this screen's extras after the finish call.
        finish();
        dismissProgressDialog();
        showToast(msg);
        Intent intent = new Intent(SetRefuelCardPassworOnedActivity.this,SetRefuelCardPassworTwodActivity.class);
        intent.putExtra("code",code);
        intent.putExtra("gasNum",getIntent().getStringExtra("gasNum"));
        intent.putExtra("businessNum",getIntent().getStringExtra("businessNum"));
        intent.putExtra("location", getIntent().getStringExtra("location"));
        intent.putExtra("handleAdvImgs",getIntent().getStringArrayExtra("handleAdvImgs"));
        // Defaults to false when the extra is absent. Step three uses this flag to pick where its
        // next button goes.
        intent.putExtra("flag",getIntent().getBooleanExtra("flag",false));
        startActivity(intent);
    }

    @Override
    public void verifyCodeFailuer(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    /**
     * Created with the no-arg constructor during construction, so it handles messages on the main
     * thread's looper. That makes it safe for it to update btn_code.
     */
    Handler h=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Example: MaxTime starts at 60, the first tick shows "wait 59s", and so on
                    // down to "wait 1s". The 60th tick finds MaxTime at 1, restores the button and
                    // stops the timer.
                    if (MaxTime > 1) {
                        MaxTime--;
                        btn_code.setText("请等待"+MaxTime+"s");
                        btn_code.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btn_code.setEnabled(false);
                    } else {
                        //倒计时结束，恢复按钮并停止定时器
                        MaxTime = 60;
                        btn_code.setText("获取验证码");
                        btn_code.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btn_code.setEnabled(true);
                        if (th_upButtonText != null) {
                            th_upButtonText.cancel();
                        }
                    }

                    break;
            }
        }
    };
}
