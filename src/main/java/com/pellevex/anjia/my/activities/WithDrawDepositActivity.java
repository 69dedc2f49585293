/*
 * Withdrawal form screen. It reads the maximum withdrawable amount and the bank number from the
 * launching intent. It limits the amount field to one decimal point and at most two decimal
 * places. On commit it asks the presenter to send the request, but only once the field parses to a
 * positive number. The activity implements WithDrawView and passes itself to the presenter, which
 * can then read the amount and bank number and show progress, messages and the success step;
 * success opens WithDrawSuccessActivity and closes this screen.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.WithDrawPresenter;
import com.pellevex.anjia.my.presenter.WithDrawPresenterImpl;
import com.pellevex.anjia.my.view.WithDrawView;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现界面
 */
@ContentView(R.layout.activity_with_draw_deposit)
public class WithDrawDepositActivity extends BaseActivity implements WithDrawView {

    @ViewInject(R.id.et_with_draw_amount)
    private EditText etAmount;
    @ViewInject(R.id.tv_with_draw_amount)
    private TextView tvAmount;
    @ViewInject(R.id.btn_with_draw_commit)
    private Button btnCommite;


    private WithDrawPresenter mWithDrawPresenter;

    private double basicAccount;

    {
        // The presenter is built in an instance initializer, before onCreate runs, so it already
        // exists when the commit button is tapped; the activity is handed over as its
        // WithDrawView.
        mWithDrawPresenter = new WithDrawPresenterImpl(WithDrawDepositActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the extra must be numeric text, because Double.valueOf throws
        // NumberFormatException otherwise; with no extra the value stays 0.0.
        if (StringUtils.hasLength(getIntent().getStringExtra("basicAccount"))) {
            basicAccount = Double.valueOf(getIntent().getStringExtra("basicAccount"));
        }

        // 只允许一个小数点，且最多两位小数
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character can never hold two dots or three decimals, so texts of length
                // 1 are skipped.
                if (s.length() > 1) {
                    String string = s.toString();
                    int doteIndex = string.indexOf(".");
                    if (doteIndex != -1) {
                        int lastDoteIndex = string.lastIndexOf(".");
                        // With two dots only the last one is deleted. setText re-enters this
                        // watcher, which repeats until one dot is left; a pasted "1.2.3" becomes
                        // "1.23".
                        if (doteIndex != lastDoteIndex) {
                            s.delete(lastDoteIndex, lastDoteIndex + 1);
                            etAmount.setText(s);
                            etAmount.setSelection(s.length());
                        } else {
                            // The part after the only dot is trimmed to two characters, so "3.456"
                            // becomes "3.45"; the cursor is then moved to the end.
                            String subString = string.substring(doteIndex + 1,string.length());
                            if (subString.length()>2){
                                s.delete(doteIndex + 3,string.length());
                                etAmount.setText(s);
                                etAmount.setSelection(s.length());
                            }
                        }
                    }
                }
            }
        });


        // Shows the raw extra string as the limit, or "0元" when the extra is absent.
        tvAmount.setText("最大可提现金额:" + (getIntent().getStringExtra("basicAccount") != null ? getIntent().getStringExtra("basicAccount") : "0元"));
        btnCommite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text, text that fails to parse (for example "."), and values of zero or
                // less such as "0.00" all end in the same "enter a correct amount" toast; only a
                // positive amount reaches reqWithDraw.
                if (StringUtils.hasLength(etAmount.getText().toString().trim())) {
                    double amount;
                    try {
                        amount = Double.valueOf(etAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount > 0) {
                        mWithDrawPresenter.reqWithDraw();
                    } else {
                        showToast("请输入正确的金额");
                    }
                } else {
                    showToast("请输入正确的金额");
                }

            }
        });
    }

    @Override
    protected void init() {
        setTitle("提现");
    }

    @Override
    public double getWithDrawAmmount() {
        // parseDouble throws on non-numeric text; the commit handler calls reqWithDraw only after
        // the same trimmed text has parsed to a positive value.
        return Double.parseDouble(etAmount.getText().toString().trim());
    }

    @Override
    public String getbankNumber() {
        // Returns null when the launching intent carried no bankNumber extra.
        return getIntent().getStringExtra("bankNumber");
    }

    @Override
    public void reqSuccess() {
        // The success screen is started first and this form is then finished, so Back from the
        // success screen does not return to the filled-in form.
        Intent intent = new Intent(WithDrawDepositActivity.this,WithDrawSuccessActivity.class);
        startActivity(intent);
        finish();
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
        showToast(msg);
    }
}
