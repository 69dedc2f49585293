/*
 * Lets a logged-in user enter a VIP verification code to open the ECC service. Typing enables the
 * submit button, and a click hands a VerificationCodeVo to VerificationCodePresenter. The
 * presenter reports back through this activity's VerificationCodeView callbacks. On success,
 * MainUIPresenterImpl reloads the user, and the success dialog closes this screen together with
 * OpenEccActivity through AxdApplication's activity list, which onCreate and onDestroy keep
 * current.
 */
package com.pellevex.anjia.openecc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.openecc.presenter.VerificationCodePresenter;
import com.pellevex.anjia.openecc.presenter.VerificationCodePresenterImpl;
import com.pellevex.anjia.openecc.view.VerificationCodeView;
import com.pellevex.anjia.openecc.vo.VerificationCodeVo;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.OpenEccFailureDialog;
import com.pellevex.anjia.widget.OpenEccSuccessDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_verification_code)
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener, VerificationCodeView, MainUIView {

    @ViewInject(R.id.et_verification_code)
    private EditText etVerificationCode;

    @ViewInject(R.id.button_verification_code)
    private Button buttonVerificationCode;

    /**
     * Both presenters get this activity as their view, which is why it implements
     * VerificationCodeView and MainUIView.
     */
    private VerificationCodePresenter verificationCodePresenter=new VerificationCodePresenterImpl(this);

    private MainUIPresenterImpl mainUIPresenter=new MainUIPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the login check for this screen before the activity is registered with
        // AxdApplication.
        interceptorUserLogin(VerificationCodeActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's list does not keep a destroyed
        // activity.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("VIP验证码注册");
        buttonVerificationCode.setOnClickListener(this);
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code, for example "1", turns the button orange and enables it;
                // clearing the field turns it gray and disables it, so an emptied field cannot be
                // submitted.
                if (StringUtils.hasLength(etVerificationCode.getText().toString())) {
                    buttonVerificationCode.setBackgroundResource(R.drawable.verification_code_orange_shape);
                    buttonVerificationCode.setEnabled(true);
                } else {
                    buttonVerificationCode.setBackgroundResource(R.drawable.verification_code_gray_shape);
                    buttonVerificationCode.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_verification_code:
                // The code is sent exactly as typed, without trimming; the other constructor
                // arguments are fixed for this flow.
                VerificationCodeVo verificationCodeVo = new VerificationCodeVo("开通ECC服务", 4,0,0,0,etVerificationCode.getText().toString());
                verificationCodePresenter.VerificationCode(verificationCodeVo);
                break;
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void Success(String msg) {
        // Asks MainUIPresenterImpl to reload the user before the success dialog is shown.
        mainUIPresenter.user();
        final OpenEccSuccessDialog dialog = OpenEccSuccessDialog.getDialog(this);
        Button button = (Button) dialog.findViewById(R.id.bt_opecc_success);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes both this screen and OpenEccActivity, so the user leaves the whole
                // opening flow instead of stepping back to the previous screen.
                Class[] activitys = {VerificationCodeActivity.class,OpenEccActivity.class};
                AxdApplication.clearSpecifyActivities(activitys);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void Fail() {

    }

    @Override
    public void Failure(String msg) {
        // Only the exact network-error text gets a toast; any other message, including null or
        // empty, opens the failure dialog.
        if (StringUtils.hasLength(msg)&&"网络异常，请稍后再试".equals(msg)){
            showToast("网络异常，请稍后再试");
        }else{
            final OpenEccFailureDialog dialog = OpenEccFailureDialog.getDialog(this);
            Button button = (Button) dialog.findViewById(R.id.bt_opecc_failure);
            TextView tvError = (TextView) dialog.findViewById(R.id.tv_error);
            // With an empty message the dialog keeps the text tv_error already has.
            if (StringUtils.hasLength(msg)){
                tvError.setText(msg);
            }
            dialog.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void Success() {

    }
}
