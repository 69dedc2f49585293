/*
 * Second step of the flow: the user types a six-digit payment password twice, and once both
 * entries agree SetPayPasswordPresenter submits it. The presenter reads its inputs through the
 * getters. gasNum, businessNum and the SMS code come from the extras set by step one, the password
 * comes from the first field, and the set type is fixed. Success closes this screen and opens the
 * success screen with the same extras plus the password. Failure keeps the typed fields and shows
 * the message.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenter;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenterImpl;
import com.pellevex.anjia.refuel.view.SetPasswordView;
import com.pellevex.anjia.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置支付密码
 */
@ContentView(R.layout.activity_setrefuelcardpasswordtwo)
public class SetRefuelCardPassworTwodActivity extends BaseActivity implements SetPasswordView{

    @ViewInject(R.id.btn_next)
    private Button btn_next;
    @ViewInject(R.id.et_pwd_one)
    private EditText et_pwd_one;
    @ViewInject(R.id.et_pwd_two)
    private EditText et_pwd_two;
    @ViewInject(R.id.rl_eyes_one)
    private RelativeLayout rl_eyes_one;
    @ViewInject(R.id.iv_eyes_one)
    private ImageView iv_eyes_one;
    @ViewInject(R.id.rl_eyes_two)
    private RelativeLayout rl_eyes_two;

    /**
     * True means the next tap on rl_eyes_one reveals both fields. isTwoHidden is a separate flag
     * for rl_eyes_two, which only touches the second field, so the two flags can differ from what
     * the second field currently shows.
     */
    boolean isOneHidden = true;
    boolean isTwoHidden = true;

    private SetPayPasswordPresenter setPayPasswordPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        AxdApplication.addActivity(this);

        setPayPasswordPresenter = new SetPayPasswordPresenterImpl(this);

        setTitle("设置油卡密码");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first field empty, first length not 6, second empty, second
                // length not 6, mismatch. Only the first failure is shown. Example: "12345" and
                // "123456" gives the six-digit toast for the first field. Only length is checked,
                // not whether the characters are digits.
                if(TextUtils.isEmpty(et_pwd_one.getText().toString())){
                    ToastUtils.showToast("请输入密码");
                }else if(et_pwd_one.getText().toString().length()!=6){
                    ToastUtils.showToast("请输入6位数字密码");
                }else if(TextUtils.isEmpty(et_pwd_two.getText().toString())){
                    ToastUtils.showToast("请再次输入密码");
                }else if(et_pwd_two.getText().toString().length()!=6){
                    ToastUtils.showToast("请再次输入6位数字密码");
                }else if(!et_pwd_two.getText().toString().equals(et_pwd_one.getText().toString())){
                    ToastUtils.showToast("请输入相同的6位数字密码");
                }else{
                    showProgressDialog("正在设置密码...");
                    setPayPasswordPresenter.setPayPassword();
                }
            }
        });

        et_pwd_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the first field enables Next only when both fields hold exactly 6
                // characters. For example, "123456" with "12345" keeps it disabled.
                if(et_pwd_one.getText().toString().length()==6&&et_pwd_two.getText().toString().length()==6){
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundResource(R.drawable.essential_radius_button);
                }else {
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.btn_shape_dark);
                }
                // The eye toggle appears as soon as either field has text and hides only when both
                // are empty. Both watchers apply this same rule.
                if(TextUtils.isEmpty(et_pwd_one.getText().toString())&&TextUtils.isEmpty(et_pwd_two.getText().toString())){
                    rl_eyes_one.setVisibility(View.GONE);
                }else {
                    rl_eyes_one.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pwd_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the second field enables Next whenever both fields are non-empty,
                // whatever their length. For example, "1" and "1" enables it. The click handler
                // still rejects any length other than 6.
                if(!TextUtils.isEmpty(et_pwd_one.getText().toString())&&!TextUtils.isEmpty(et_pwd_two.getText().toString())){
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundResource(R.drawable.essential_radius_button);
                }else {
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.btn_shape_dark);
                }
                if(TextUtils.isEmpty(et_pwd_one.getText().toString())&&TextUtils.isEmpty(et_pwd_two.getText().toString())){
                    rl_eyes_one.setVisibility(View.GONE);
                }else {
                    rl_eyes_one.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_eyes_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOneHidden) {
                    // HideReturnsTransformationMethod shows the text plainly and
                    // PasswordTransformationMethod masks it. Both fields switch together, and the
                    // eye icon changes to match.
                    et_pwd_one.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eyes_one.setImageResource(R.drawable.inmage_eyes_on);
                }else {
                    et_pwd_one.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eyes_one.setImageResource(R.drawable.inmage_eyes_off);
                }
                // Flipped after applying the change, so each tap alternates between reveal and
                // mask.
                isOneHidden = !isOneHidden;
            }
        });
        rl_eyes_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isTwoHidden){
                    // Affects only the second field and changes no icon.
                    et_pwd_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    et_pwd_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isTwoHidden = !isTwoHidden;
            }
        });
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
        // The trimmed first entry is what gets submitted. The same trimmed value is forwarded to
        // step three as "paymentPassword".
        return et_pwd_one.getText().toString().trim();
    }

    @Override
    public String getFingerprintPassword() {
        // Returns null because this screen sets only the payment password. getFreePaymentQuota
        // returns null for the same reason.
        return null;
    }

    @Override
    public String getFreePaymentQuota() {
        return null;
    }

    @Override
    public String getSetType() {
        return "Set_Payment_Password";
    }

    @Override
    public String getRandomCode() {
        // SMS code from step one's send response, passed in as the "code" extra.
        return getIntent().getStringExtra("code");
    }

    @Override
    public void onSetPwdSuccess(String msg) {
        // Finishing before starting the next screen keeps back navigation from returning here. The
        // incoming intent's extras are still readable after the finish call.
        finish();
        dismissProgressDialog();
        Intent intent = new Intent(SetRefuelCardPassworTwodActivity.this,SetRefuelCardPassworThreedActivity.class);
        intent.putExtra("gasNum",getIntent().getStringExtra("gasNum"));
        intent.putExtra("businessNum",getIntent().getStringExtra("businessNum"));
        intent.putExtra("paymentPassword",et_pwd_one.getText().toString().trim());
        intent.putExtra("code",getIntent().getStringExtra("code"));
        intent.putExtra("location", getIntent().getStringExtra("location"));
        intent.putExtra("handleAdvImgs",getIntent().getStringArrayExtra("handleAdvImgs"));
        intent.putExtra("flag",getIntent().getBooleanExtra("flag",false));
        startActivity(intent);
    }

    @Override
    public void onSetPwdFailuer(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    /**
     * Progress hooks the presenter can call. The message here is generic, separate from the one
     * the next-button click shows.
     */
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
