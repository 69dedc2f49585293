/*
 * Runs a real-name verification form that collects a name, an ID card number, an optional referrer
 * phone and an SMS code, then opens CompleteInformationActivity with those values once the code is
 * verified. The get-code button starts a one-second Timer whose ticks go through handler to count
 * MAxtime down on the button, while messageLoginCodePresenter requests the code. The confirm
 * button checks the fields and calls mCodePresenter.verifyCode, which reads its inputs from the
 * VerifyCodeView getters; results arrive in verifyCodeSuccess or verifyCodeFailure. MAxtime,
 * th_upButtonText and isSelect are shared between the click handlers, the presenter callbacks and
 * handler.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.refuel.presenter.VerifyCodePresenter;
import com.pellevex.anjia.refuel.presenter.VerifyCodePresenterImpl;
import com.pellevex.anjia.refuel.view.VerifyCodeView;
import com.pellevex.anjia.refuel.vo.UploadDataVo;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.WebviewActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_verified_real_name)
public class VerifiedRealNameActivity extends BaseActivity implements View.OnClickListener,MessageLoginCodeView,VerifyCodeView {
    public static final String FILTER_ID_CARD = "0123456789xX";
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.btn_random)
    private Button btn_random;
    @ViewInject(R.id.tv_community_name)
    private TextView tv_community_name;
    //实名点击文字那里跳转预先注册的布局
    @ViewInject(R.id.ll_change)
    private LinearLayout ll_change;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_id_card)
    private EditText et_id_card;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_referrer)
    private EditText et_referrer;
    @ViewInject(R.id.et_random)
    private EditText et_random;
    @ViewInject(R.id.iv_privacy)
    private ImageView ivPrivacy;
    @ViewInject(R.id.tv_privacy)
    private TextView tvPrivacy;
    /**
     * State of the privacy-agreement checkbox, checked at start; the confirm button can only be
     * enabled while it is true.
     */
    private boolean isSelect = true;

    /**
     * A new Timer is made on each get-code click; it is cancelled when the countdown reaches zero
     * in handler, and in onDestroy.
     */
    private Timer th_upButtonText;
    /**
     * Seconds left in the resend countdown. Each tick lowers it by one and the first tick runs at
     * once, so the button shows 59s right after the click. At 0 it goes back to 60 for the next
     * round.
     */
    private int MAxtime = 60;

    /**
     * Both presenters get this activity as their view, so the values they send come from the
     * getter methods further down.
     */
    private MessageLoginCodePresenter messageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
    private VerifyCodePresenter mCodePresenter = new VerifyCodePresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy so the application's activity list does not keep
        // this screen after it closes.
        AxdApplication.addActivity(this);
        interceptorUserLogin(VerifiedRealNameActivity.class, savedInstanceState);
    }

    /**
     * 当activity销毁的时候  清理掉处于集合中的本activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and drops any queued tick message, so a destroyed screen's buttons
        // are not updated.
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        handler.removeMessages(0);
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

        setTitle("实名认证");
        // The community name comes from the launching intent and may be null if the extra is
        // absent.
        tv_community_name.setText(getIntent().getStringExtra("communityName"));
        initListener();
    }

    private void initListener() {
        NumberKeyListener numberKey = new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                String with = "0123456789xX";
                return with.toCharArray();
            }

        };

        btn_random.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        // The phone field is read-only and shows the account user name masked. For example
        // 13812345678 becomes 138****5678: 3 + 4 + 4 characters keep the length at 11, which the
        // enable rule and checkPhone need. A user name shorter than 11 characters makes substring
        // throw here.
        et_phone.setEnabled(false);
        et_phone.setText(reqUserInfo().getUserName().substring(0, 3)+"****"+reqUserInfo().getUserName().substring(7,11));
        // Fills the fields from the same UploadDataVo extra that the ll_change branch writes. This
        // runs before the watcher is attached, so restored text does not recompute the confirm
        // button until the next edit.
        UploadDataVo uploadDataVo = (UploadDataVo) getIntent().getSerializableExtra("UploadDataVo");
        if (uploadDataVo != null) {
            et_name.setText(uploadDataVo.getRealName());
            et_id_card.setText(uploadDataVo.getIdcard());
            et_referrer.setText(uploadDataVo.getRecommend());
            et_random.setText(uploadDataVo.getRandom());
        }
        btn_random.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
        btn_random.setEnabled(true);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only if the name is non-empty, the ID has at least 15
                // characters, the code has exactly 4, the phone has 11 and the privacy box is
                // checked. Only the name, ID and code fields are watched; the checkbox branch in
                // onClick repeats this rule.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())
                        || et_id_card.getText().toString().trim().length() < 15
                        || et_random.getText().toString().trim().length() != 4
                        || et_phone.getText().toString().trim().length() != 11
                        ||isSelect!=true) {
                    btn_confirm.setBackgroundResource(R.drawable.essential_radius_unbutton);
                    btn_confirm.setEnabled(false);
                }else{
                    btn_confirm.setBackgroundResource(R.drawable.essential_radius_button);
                    btn_confirm.setEnabled(true);
                }
            }
        };
        et_name.addTextChangedListener(textWatcher);
        et_id_card.addTextChangedListener(textWatcher);
        et_random.addTextChangedListener(textWatcher);
        ivPrivacy.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checks run in order and stop at the first failure with a toast, so only one
                // message is shown per click.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())){
                    showToast("请输入姓名");
                    return;
                }
                String idNum = et_id_card.getText().toString().trim();
                if(TextUtils.isEmpty(idNum)|| !StringUtils.isIdCard(idNum)){
                    showToast("请输入正确的身份证号");
                    return;
                }
                String referrer = et_referrer.getText().toString().trim();
                // The referrer is optional and is validated only when something was typed.
                if(!TextUtils.isEmpty(referrer)&& !checkPhone(referrer)){
                    showToast("请输入正确的推荐人手机号");
                    return;
                }
                if(TextUtils.isEmpty(et_random.getText().toString().trim())){
                    showToast("请输入验证码");
                    return;
                }
                mCodePresenter.verifyCode();
                break;
            case R.id.btn_random:
                // The phone field always holds the masked value, and checkPhone accepts it because
                // only the first character and the length are tested.
                if(StringUtils.hasLength(et_phone.getText().toString().trim())){
                    if(!checkPhone(et_phone.getText().toString().trim())){
                        showToast("请输入正确的手机号!");
                        return;
                    }
                    // Schedules a tick with no delay and then every 1000 ms; the first tick
                    // disables the button so the countdown can run.
                    th_upButtonText = new Timer();
                    th_upButtonText.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 0, 1 * 1000);
                    showProgressDialog("正在获取验证码...");
                    messageLoginCodePresenter.getMessageLoginCodeInfo();
                }
                break;
            case R.id.iv_privacy:
                // Unchecking always disables confirm. Checking again reapplies the text-watcher
                // rule without the isSelect term, because isSelect has just been set to true.
                if (isSelect==true){
                    isSelect=false;
                    ivPrivacy.setImageResource(R.drawable.img_payprder_false);
                    btn_confirm.setBackgroundResource(R.drawable.essential_radius_unbutton);
                    btn_confirm.setEnabled(false);
                }else {
                    isSelect=true;
                    ivPrivacy.setImageResource(R.drawable.img_payorder_true);
                    if (TextUtils.isEmpty(et_name.getText().toString().trim())
                            || et_id_card.getText().toString().trim().length() < 15
                            || et_random.getText().toString().trim().length() != 4
                            || et_phone.getText().toString().trim().length() != 11) {
                        btn_confirm.setBackgroundResource(R.drawable.essential_radius_unbutton);
                        btn_confirm.setEnabled(false);
                    }else{
                        btn_confirm.setBackgroundResource(R.drawable.essential_radius_button);
                        btn_confirm.setEnabled(true);
                    }
                }
                break;
            case R.id.ll_change:
                AxdApplication.clearSpecifyActivities(new Class[]{OnlineRegisterActivity.class});
                Intent it = new Intent(VerifiedRealNameActivity.this,
                        OnlineRegisterActivity.class);
                // Packs the current entries into UploadDataVo so they can be handed to
                // OnlineRegisterActivity, then closes this screen.
                UploadDataVo uploadDataVo = new UploadDataVo();
                uploadDataVo.setRealName(et_name.getText().toString().trim());
                uploadDataVo.setIdcard(et_id_card.getText().toString().trim());
                uploadDataVo.setRecommend(et_referrer.getText().toString().trim());
                uploadDataVo.setRandom(et_random.getText().toString().trim());
                it.putExtra("UploadDataVo", uploadDataVo);
                startActivity(it);
                finish();
                break;
            case R.id.tv_privacy:
                Intent intent = new Intent(this,WebviewActivity.class);
                intent.putExtra("title_name","隐私协议");
                // The agreement page address is built from the gateway base URL plus a fixed path.
                intent.putExtra("webview_url", Constant.Gateway.FirlUrl+"/arf.uploads/h5/jiajiayou/xieyi/demo01.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true only for a non-empty string that starts with '1' and is exactly 11 characters
     * long. For example "13800000000" gives true, while "23800000000" and "138" give false. Other
     * characters are not checked.
     */
    public boolean checkPhone(String phone) {
        boolean phoneNumber = false;
        if (!TextUtils.isEmpty(phone)) {
            String phonehead = phone.substring(0, 1);
            if ("1".equals(phonehead)) {
                if (phone.length() == 11) {
                    phoneNumber = true;
                } else {
                    phoneNumber = false;
                }
            } else {
                phoneNumber = false;
            }
            return phoneNumber;
        } else {
            return false;
        }
    }

    @Override
    public String getUserNames() {
        return reqUserInfo().getUserName();
    }

    @Override
    public String getCodeType() {
        // The type sent with the code request differs from the type sent when verifying it,
        // "apply_Member".
        return "OIL_Card";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto result) {
        dismissProgressDialog();
        showToast("验证码已发送");
    }

    @Override
    public void getMessageLoginCodeFailure(String error) {
        // For a non-empty error, setting MAxtime to 0 and posting a tick makes handler take its
        // reset branch: the timer is cancelled and the button is enabled again. An empty error
        // leaves the countdown running.
        dismissProgressDialog();
        if(StringUtils.hasLength(error)){
            showToast(error);
            MAxtime = 0;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Messages sent through this callback are ignored.
     */
    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getVerificationCode() {
        return et_random.getText().toString().trim();
    }

    @Override
    public String getVerificationPhone() {
        // Verification uses the full user name, not the masked text in et_phone.
        return reqUserInfo().getUserName();
    }

    @Override
    public String getVerificationType() {
        return "apply_Member";
    }

    @Override
    public void verifyCodeSuccess(String mess) {
            // Forwards the entered values and the businessNum and gasNum extras from the incoming
            // intent to the next screen, then finishes so that going back does not return to this
            // form.
            Intent it = new Intent(VerifiedRealNameActivity.this, CompleteInformationActivity.class);
            it.putExtra("isUploadIdCard",true);
            it.putExtra("realName",et_name.getText().toString().trim());
            it.putExtra("idcard",et_id_card.getText().toString().trim());
            it.putExtra("recommend",et_referrer.getText().toString().trim());
            it.putExtra("businessNum",getIntent().getStringExtra("businessNum"));
            it.putExtra("gasNum",getIntent().getStringExtra("gasNum"));
            startActivity(it);
            showToast(mess);
            finish();
    }

    @Override
    public void verifyCodeFailure(String error) {
        // The form stays open with its entries so the user can correct the code and submit again.
        showToast(error);
    }

    /**
     * Created while the activity is constructed, so tick messages sent from the Timer thread are
     * handled on the main thread, where the button views can be changed. Only message 0 is used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counts down while time remains and keeps the button disabled; otherwise
                    // restores the label and background and enables the button.
                    if (MAxtime > 0) {
                        MAxtime--;
                        btn_random.setText(MAxtime + "s");
                        btn_random.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btn_random.setEnabled(false);
                    } else {
                        MAxtime = 60;
                        btn_random.setText("获取验证码");
                        btn_random.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btn_random.setEnabled(true);
                        if (th_upButtonText != null) {
                            th_upButtonText.cancel();
                        }
                    }
                    break;
            }
        }
    };
}
