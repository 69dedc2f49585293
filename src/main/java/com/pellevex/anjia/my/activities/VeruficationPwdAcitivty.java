/*
 * Confirms the user's password before binding a bank account. The bank name, bank number and
 * account holder name arrive as intent extras and are returned through the BindBankAccountView
 * getters. Pressing the button runs a login with the current user name and the typed password, and
 * only a successful login triggers addBankAccount on the withdraw presenter. Binding success opens
 * the success screen, and failures from either step appear as toasts.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.login.LoginPresenter;
import com.pellevex.anjia.home.presenter.login.LoginPresenterImpl;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.my.presenter.WithDrawPresenter;
import com.pellevex.anjia.my.presenter.WithDrawPresenterImpl;
import com.pellevex.anjia.my.view.BindBankAccountView;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 验证密码
 */
@ContentView(R.layout.activity_verufication_pwd)
public class VeruficationPwdAcitivty extends BaseActivity implements LoginView, BindBankAccountView {

    @ViewInject(R.id.et_verufication_pwd)
    private EditText etPassWord;
    @ViewInject(R.id.btn_verufication_sure)
    private Button btnSure;
    /**
     * Both presenters get this activity as their view; the login presenter reads credentials back
     * through getUserName and getPassWord.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenterImpl(this);
    private WithDrawPresenter mWithDrawPresenter = new WithDrawPresenterImpl(this);

    private String bankName;
    private String bankNumber;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(VeruficationPwdAcitivty.class, savedInstanceState);
        AxdApplication.addActivity(this);
        bankName = getIntent().getStringExtra("bankName");
        bankNumber = getIntent().getStringExtra("bankNumber");
        // The "userName" extra is the account holder's real name, separate from the inherited
        // userName used to log in.
        realName = getIntent().getStringExtra("userName");
        //点击确定验证密码
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String PassWord = etPassWord.getText().toString().trim();
                // The text is trimmed first, so a whitespace-only entry counts as empty; the
                // presenter reads the password again through getPassWord instead of taking this
                // local.
                if (StringUtils.hasLength(PassWord)) {
                    mLoginPresenter.login();
                } else {
                    showToast("您输入的密码有误,请重新输入！");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("绑定确认");
    }

    @Override
    public String getUserName() {
        // userName is the field inherited from BaseActivity, i.e. the logged-in account.
        return userName;
    }

    @Override
    public String getPassWord() {
        return etPassWord.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void loginSuccess(String msg) {
        // Binding is chained after a successful login, so a wrong password never reaches
        // addBankAccount.
        mWithDrawPresenter.addBankAccount();
    }

    @Override
    public void loginFail(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onBindingSuccess(String msg) {
        showToast(msg);
        // Opens the success screen without finishing this one.
        startActivity(new Intent(this,BindingBankAccountSuccessActivity.class));
    }

    @Override
    public void onBindingFail(String msg) {
        showToast(msg);
    }

    @Override
    public String getBankName() {
        return bankName;
    }

    @Override
    public String getBankNumber() {
        return bankNumber;
    }

    @Override
    public String getRealName() {
        return realName;
    }
}
