/*
 * Lets the user finish paying an order with the e-wallet, Alipay or WeChat Pay. Three checkboxes
 * are kept mutually exclusive, with the wallet pre-selected. The order number and total come from
 * the launching intent, and the getters below expose them, a title and a WeChat pay type through
 * the view interfaces. The pay button goes to PayPresenter for Alipay or WeChat, or to
 * EWalletPayPresenterImpl for the wallet, and Alipay's result returns as a message to MyHandler.
 * Wallet success and Alipay status 9000 both end in deductMoneySuccess, which sets
 * Constant.CONTROL_RESULT for a resumed CarOffenceFindActivity to reload.
 */
package com.pellevex.anjia.illegal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.illegal.presenter.EWalletPayPresenterImpl;
import com.pellevex.anjia.illegal.presenter.PayPresenter;
import com.pellevex.anjia.illegal.presenter.PayPresenterImpl;
import com.pellevex.anjia.illegal.view.EWalletPayView;
import com.pellevex.anjia.illegal.view.PayView;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Des:继续支付
 */
@ContentView(R.layout.activity_continue_to_pay)
public class ContinueToPayActivity extends BaseActivity implements View.OnClickListener,EWalletPayView,PayView {
    /**
     * Holds the rl_ck_wxpay row, which onClick treats as the WeChat choice.
     */
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlAliPay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAliPay;
    /**
     * Holds the rl_ck_alipay row, which onClick treats as the Alipay choice.
     */
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlrlWxPay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;
    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rlEWallet;
    @ViewInject(R.id.ck_wallet_pay)
    private AnimCheckBox ckEWallet;
    @ViewInject(R.id.service_pay_button)
    private Button servicePayButton;
    @ViewInject(R.id.pay_money_tv)
    private TextView payMoneyTv;

    private PayPresenter payPresenter =new PayPresenterImpl(this);
    private int type;
    private double totalFee;//总费用
    private String orderNo;

    /**
     * A static handler that holds the activity weakly, so queued Alipay results do not keep a
     * finished activity alive; messages that arrive after it is collected are dropped.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(ContinueToPayActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("订单详情");
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
        servicePayButton.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlrlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
        ckEWallet.setChecked(true, false);

        orderNo = getIntent().getStringExtra("orderNo");
        // Defaults to 0.0 when absent. It is shown and sent in Java's double-to-string form, so 10
        // becomes "10.0" and 12.5 stays "12.5".
        totalFee = getIntent().getDoubleExtra("totalFee", 0.0);
        payMoneyTv.setText(totalFee+"");
    }

    @Override
    public void onClick(View v) {
        // Each row and its checkbox select the same method and clear the other two, so at most one
        // stays checked; the pay button tests them in the order Alipay, WeChat, wallet.
        switch (v.getId()){
            case R.id.rl_wallet_pay:
            case R.id.ck_wallet_pay:
                ckEWallet.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                break;
            case R.id.rl_ck_wxpay:
            case R.id.ck_wxpay:
                ckWxPay.setChecked(true);
                ckAliPay.setChecked(false);
                ckEWallet.setChecked(false);
                break;
            case R.id.rl_ck_alipay:
            case R.id.ck_alipay:
                ckAliPay.setChecked(true);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(false);
                break;
            case R.id.service_pay_button:
                if(ckAliPay.isChecked()) {//支付宝支付
                    payPresenter.goAliPay(this,mHandler);
                }else if(ckWxPay.isChecked()){//微信支付
                    payPresenter.goWXPay(this);
                }else if(ckEWallet.isChecked()){//钱包支付
                    // Only the wallet path shows a progress dialog here; deductMoneySuccess and
                    // showMsg both dismiss it.
                    showProgress();
                    new EWalletPayPresenterImpl(this).deductMoney(orderNo,totalFee+"");
                }else{
                    showToast("请选择支付方式");
                }
                break;

        }
    }


    @Override
    public void deductMoneySuccess() {
        // The Alipay 9000 branch in MyHandler also calls this, so it is the shared success exit
        // for both methods.
        dismissProgressDialog();
        showToast("支付成功");
        Constant.CONTROL_RESULT = true;
        AxdApplication.clearSpecifyActivities(new Class[]{ContinueToPayActivity.class, IllegalOrderDetailActivity.class});
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public String getMoney() {
        // Uses the same string form as the wallet deduction amount, so each method reports one
        // identical amount.
        return totalFee+"";
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String payTitle() {
        return "支付附加服务费";
    }

    @Override
    public String payWXType() {
        return "service_pay";
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ContinueToPayActivity> mActivity;
        public MyHandler(ContinueToPayActivity activity) {
            mActivity = new WeakReference<ContinueToPayActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            ContinueToPayActivity activity = mActivity.get();
            if (activity != null){
                // what 1 carries the raw Alipay result string in obj. Status 9000 is treated as
                // paid, 8000 as still being confirmed, and anything else as failed, which leaves
                // the user on this screen.
                switch (msg.what){
                    case 1://支付宝支付结果
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.deductMoneySuccess();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                               activity.showToast("支付结果确认中");
                            } else {
                                activity.showToast("支付失败");
                            }
                        }
                        break;
                    case 2://检查结果
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                }
            }
        }
    }
}
