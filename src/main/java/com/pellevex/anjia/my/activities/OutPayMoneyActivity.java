/*
 * Runs the donation payment screen and serves as the view for its presenter. The user types an
 * amount, which is mirrored into the label, and picks a mode in CheckView, which sets payType. The
 * pay button calls presenter.hjjPay(), which reads the amount and mode back through getMoney and
 * getPayType. The presenter answers through the callback methods below. mHandler is also given to
 * it, and its message 1 carries an Alipay result string.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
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
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.presenter.OutPayMoneyPresenter;
import com.pellevex.anjia.my.presenter.OutPayMoneyPresenterImpl;
import com.pellevex.anjia.my.view.CheckView;
import com.pellevex.anjia.my.view.OutPayMoneyView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_out_pay_money)
public class OutPayMoneyActivity extends BaseActivity implements OutPayMoneyView {
    @ViewInject(R.id.pay)
    Button pay;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.edit_money)
    EditText edit_money;
    @ViewInject(R.id.check_view)
    CheckView check_view;

    private OutPayMoneyPresenter presenter;

    /**
     * Defaults to 1; only CheckView modes 1 and 2 change it, and any other mode leaves it as is.
     */
    int payType=1;

    /**
     * Every message first closes the progress dialog. Message 1 is parsed as an Alipay result:
     * status "9000" shows success and "8000" shows that the result is being confirmed. Any other
     * status shows failure with the result info and status joined by ";". Message 2 shows its
     * object as a check result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                //支付宝支付结果
                case 1:
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败(" + resultInfo + ";" + resultStatus + ")");
                    }
                    break;

                case 2:
                    showToast("检查结果为：" + msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
    setTitle("鸿基金捐款");
        AxdApplication.addActivity(this);
        // The presenter gets this activity as both context and view, plus the handler for payment
        // results.
        presenter = new OutPayMoneyPresenterImpl(this, this, mHandler);
        // Requests the pay settings for "PELLEVEX" with no callback.
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
        // Pay starts unfocusable until an amount is typed.
        pay.setFocusable(false);
        check_view.setOnOnClickPayButtonListener(new CheckView.OnOnClickPayButtonListener() {
            @Override
            public void onClick(byte mode) {
                switch (mode) {
                    case 1:
                        payType = 1;
                        break;
                    case 2:
                        payType = 2;
                        break;
                }
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hjjPay();
            }
        });
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or exactly "0" leaves pay unfocusable; any other text, such as "10",
                // makes it focusable.
                if (edit_money.getText().toString().length() <= 0) {
                    pay.setFocusable(false);
                } else {
                    pay.setFocusable(true);
                }
                if (edit_money.getText().toString().equals("0")) {
                    pay.setFocusable(false);
                }
                // Mirrors the typed text with the currency suffix, e.g. "10" shows "10元".
                money.setText(edit_money.getText()+"元");
            }
        });

    }


    @Override
    public String getMoney() {
        // Returns the raw text unparsed; the presenter receives e.g. "10".
        return edit_money.getText().toString();
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public void onAliConfigNull() {
    showToast("暂不支持支付宝支付");
    }

    @Override
    public void onWxNotInstalled() {
    showToast("您未安装微信，请先安装微信客户端");
    }

    @Override
    public void onWxPayNotSupported() {
    showToast("对不起，您的微信暂不支持微信支付，请您下载最新版的微信客户端");
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候……");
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
    public void onServerError() {
        showToast("服务器错误");
    }

}
